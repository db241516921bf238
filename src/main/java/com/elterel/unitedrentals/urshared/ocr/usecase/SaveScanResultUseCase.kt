/*
 * Saves each scanned equipment ID through the OCR scanned item repository. The timestamp, account
 * ID and default profile ID are read once before the loop, so every entry in one call gets the
 * same values.
 */
package com.elterel.unitedrentals.urshared.ocr.usecase

import com.elterel.unitedrentals.urshared.app.utils.SharedTimeProvider
import com.elterel.unitedrentals.urshared.ocr.repository.OcrScannedItemRepository
import com.elterel.unitedrentals.urshared.profile.repository.AccountRepository
import com.elterel.unitedrentals.urshared.profile.repository.UserInfoRepository
import kotlinx.coroutines.CancellationException

class SaveScanResultUseCase(
    private val ocrScannedItemRepository: OcrScannedItemRepository,
    private val dateProvider: SharedTimeProvider,
    private val accountRepository: AccountRepository,
    private val profileRepository: UserInfoRepository
) {
    suspend fun execute(equipmentIds: List<String>){
        try {
            val currentTime = dateProvider.currentLocalDateTime()
            val accountId = accountRepository.getAccountId().value
            // With no default profile, the profile ID falls back to an empty string and the save
            // still goes ahead.
            val profileId = profileRepository.getDefault()?.id?.value ?: ""

            equipmentIds.forEach {
                ocrScannedItemRepository.saveId(it, currentTime, accountId, profileId)
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown so coroutine cancellation still reaches the caller instead
            // of being swallowed by the catch-all below.
            throw e
        } catch (e: Throwable) {
            // Any other failure while saving scan results is silently ignored
        }
    }
}
