package com.elterel.unitedrentals.urshared.app.usecase

/**
 * Convert DownloadAppDataResult to a snapshot with extracted values.
 */
fun DownloadAppDataResult.toSnapshot(): AppDataSnapshot =
    AppDataSnapshot(
        profileValue = profile?.getOrNull(),
        profileError = profile?.exceptionOrNull(),
        transactionsValue = transactions?.getOrNull(),
        transactionsError = transactions?.exceptionOrNull(),
        invoicesValue = invoices?.getOrNull(),
        invoicesError = invoices?.exceptionOrNull(),
        paymentMethodsValue = paymentMethods?.getOrNull(),
        paymentMethodsError = paymentMethods?.exceptionOrNull(),
        eamDataValue = eamData?.getOrNull(),
        eamDataError = eamData?.exceptionOrNull()
    )

/**
 * Convert AppDataState to a snapshot state with snapshot containing extracted values.
 */
fun AppDataState.toSnapshotState(): AppDataSnapshotState =
    when (this) {
        // Initial and Loading carry no result, so they map one to one; only Loaded builds a
        // snapshot, where a category never downloaded leaves both its value and error null.
        AppDataState.Initial -> AppDataSnapshotState.Initial
        AppDataState.Loading -> AppDataSnapshotState.Loading
        is AppDataState.Loaded -> AppDataSnapshotState.Loaded(result.toSnapshot())
    }
