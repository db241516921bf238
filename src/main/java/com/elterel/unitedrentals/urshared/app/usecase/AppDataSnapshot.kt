/*
 * Flattens a DownloadAppDataResult, whose parts are nullable Results, into value and error pairs,
 * and maps AppDataState to AppDataSnapshotState. For each part, a null Result leaves both fields
 * null, a success fills only the value, and a failure fills only the error. For example, profile =
 * Result.failure(e) gives profile null and profileError e.
 */
package com.elterel.unitedrentals.urshared.app.usecase

import com.elterel.unitedrentals.urshared.eam.entity.EamData
import com.elterel.unitedrentals.urshared.invoices.entity.Invoice
import com.elterel.unitedrentals.urshared.invoices.entity.PaymentMethodsData
import com.elterel.unitedrentals.urshared.profile.entity.UserProfile
import com.elterel.unitedrentals.urshared.transactions.usecase.AllTransactionsModel

/**
 * Every field defaults to null, so AppDataSnapshot() holds no data and no errors.
 */
data class AppDataSnapshot(
    val profile: UserProfile? = null,
    val profileError: Throwable? = null,
    val transactions: AllTransactionsModel? = null,
    val transactionsError: Throwable? = null,
    val invoices: List<Invoice>? = null,
    val invoicesError: Throwable? = null,
    val paymentMethods: PaymentMethodsData? = null,
    val paymentMethodsError: Throwable? = null,
    val eamData: EamData? = null,
    val eamDataError: Throwable? = null
)

/**
 * Convert DownloadAppDataResult to a snapshot with extracted values.
 */
fun DownloadAppDataResult.toSnapshot(): AppDataSnapshot =
    AppDataSnapshot(
        profile = profile?.getOrNull(),
        profileError = profile?.exceptionOrNull(),
        transactions = transactions?.getOrNull(),
        transactionsError = transactions?.exceptionOrNull(),
        invoices = invoices?.getOrNull(),
        invoicesError = invoices?.exceptionOrNull(),
        paymentMethods = paymentMethods?.getOrNull(),
        paymentMethodsError = paymentMethods?.exceptionOrNull(),
        eamData = eamData?.getOrNull(),
        eamDataError = eamData?.exceptionOrNull()
    )

/**
 * Convert AppDataState to a snapshot state with snapshot containing extracted values.
 */
fun AppDataState.toSnapshotState(): AppDataSnapshotState =
    when (this) {
        /**
         * Initial and Loading carry no result, so their snapshot states carry none either. Only
         * Loaded is converted field by field.
         */
        AppDataState.Initial -> AppDataSnapshotState.Initial
        AppDataState.Loading -> AppDataSnapshotState.Loading
        is AppDataState.Loaded -> AppDataSnapshotState.Loaded(result.toSnapshot())
    }
