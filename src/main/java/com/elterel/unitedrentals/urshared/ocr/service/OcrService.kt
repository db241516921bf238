/*
 * Exposes the OCR scan operations as two suspend calls. Each call builds a new use case from the
 * repositories and helpers given to the constructor, then delegates to that use case's execute
 * method. Nothing is kept between calls except those injected dependencies, so the two calls need
 * no particular order.
 */
package com.elterel.unitedrentals.urshared.ocr.service

import com.elterel.unitedrentals.urshared.app.presentation.translation.SharedTextProvider
import com.elterel.unitedrentals.urshared.app.utils.SharedDateFormatter
import com.elterel.unitedrentals.urshared.app.utils.SharedTimeProvider
import com.elterel.unitedrentals.urshared.ocr.entity.GroupedOcrScannedItem
import com.elterel.unitedrentals.urshared.ocr.repository.OcrScannedItemRepository
import com.elterel.unitedrentals.urshared.ocr.usecase.GetAllScannedHistoryUseCase
import com.elterel.unitedrentals.urshared.ocr.usecase.SaveScanResultUseCase
import com.elterel.unitedrentals.urshared.profile.repository.AccountRepository
import com.elterel.unitedrentals.urshared.profile.repository.UserInfoRepository
import com.elterel.unitedrentals.urshared.transactions.repository.TransactionsRepository

/**
 * Holds the dependencies for both use cases: the save path passes four of them and the history
 * path passes all seven.
 */
class OcrService(
    private val ocrScannedItemRepository: OcrScannedItemRepository,
    private val transactionsRepository: TransactionsRepository,
    private val accountRepository: AccountRepository,
    private val textProvider: SharedTextProvider,
    private val dateFormatter: SharedDateFormatter,
    private val dateProvider: SharedTimeProvider,
    private val profileRepository: UserInfoRepository
) {

    suspend fun saveScanResult(items: List<String>) {
        // A new use case is created on every call, so no state carries over from earlier saves.
        val saveScanResultUseCase = SaveScanResultUseCase(
            ocrScannedItemRepository = ocrScannedItemRepository,
            dateProvider = dateProvider,
            accountRepository = accountRepository,
            profileRepository = profileRepository
        )
        // Nothing here catches exceptions, so anything execute throws reaches the caller directly.
        saveScanResultUseCase.execute(items)
    }

    suspend fun getScanHistory(): Result<List<GroupedOcrScannedItem>> {
        val getAllScannedHistoryUseCase = GetAllScannedHistoryUseCase(
            ocrScannedItemRepository = ocrScannedItemRepository,
            transactionsRepository = transactionsRepository,
            accountRepository = accountRepository,
            textProvider = textProvider,
            dateFormatter = dateFormatter,
            dateProvider = dateProvider,
            profileRepository = profileRepository
        )

        // Returns the use case's Result unchanged, so exceptions raised while building the history
        // reach the caller as a failed Result rather than being thrown.
        return getAllScannedHistoryUseCase.execute()
    }
}
