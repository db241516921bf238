/*
 * Builds the scan history for the current account and default profile as lists of transactions
 * grouped by day, newest first. It first purges old scanned items, checking them against today's
 * date and the locally held transactions. It then reads the remaining items and labels each day
 * "today", "yesterday" or a formatted date. Any exception becomes a failed Result instead of being
 * thrown.
 */
package com.elterel.unitedrentals.urshared.ocr.usecase

import com.elterel.unitedrentals.urshared.app.error.toUrException
import com.elterel.unitedrentals.urshared.app.presentation.translation.SharedTextProvider
import com.elterel.unitedrentals.urshared.app.utils.SharedDateFormatter
import com.elterel.unitedrentals.urshared.app.utils.SharedDateTimeFormat
import com.elterel.unitedrentals.urshared.app.utils.SharedTimeProvider
import com.elterel.unitedrentals.urshared.ocr.entity.GroupedOcrScannedItem
import com.elterel.unitedrentals.urshared.ocr.repository.OcrScannedItemRepository
import com.elterel.unitedrentals.urshared.profile.repository.AccountRepository
import com.elterel.unitedrentals.urshared.profile.repository.UserInfoRepository
import com.elterel.unitedrentals.urshared.transactions.repository.TransactionsRepository
import kotlinx.datetime.DatePeriod
import kotlinx.datetime.TimeZone
import kotlinx.datetime.atStartOfDayIn
import kotlinx.datetime.plus

class GetAllScannedHistoryUseCase(
    private val ocrScannedItemRepository: OcrScannedItemRepository,
    private val transactionsRepository: TransactionsRepository,
    private val accountRepository: AccountRepository,
    private val textProvider: SharedTextProvider,
    private val dateFormatter: SharedDateFormatter,
    private val dateProvider: SharedTimeProvider,
    private val profileRepository: UserInfoRepository
) {

    suspend fun execute(): Result<List<GroupedOcrScannedItem>> {
        try {
            val accountId = accountRepository.getAccountId()
            val profile = profileRepository.getDefault()
            // A missing default profile or id falls back to an empty profile id, which is still
            // passed to both repository calls below.
            val profileId = profile?.id?.value ?: ""

            // The same transaction list is passed both to the purge and to the read.
            val transactions = transactionsRepository.getAll(loadFreshData = false, accountId = accountId)
            val transactionsList = transactions.values.toList()
            val today = dateProvider.currentLocalDateTime().date
            val yesterday = today.plus(DatePeriod(days = -1))

            // Clean up old items
            ocrScannedItemRepository.deleteOldItems(
                transactions = transactionsList,
                date = today,
                accountId = accountId.value,
                profileId = profileId
            )

            // This read runs after the purge, so items the purge removed are not returned.
            val ocrScannedItems = ocrScannedItemRepository.getAllForAccount(transactionsList, accountId.value, profileId)

            val groupedOcrScannedItems = mutableListOf<GroupedOcrScannedItem>()
            // Sorting before groupBy matters because groupBy keeps the order in which keys first
            // appear. For example, items from today at 10:00, today at 08:00 and three days ago
            // give two groups: "today" holding the 10:00 transaction and then the 08:00 one,
            // followed by the older day.
            ocrScannedItems.sortedByDescending { it.date }.groupBy { it.date.date }.forEach {
                groupedOcrScannedItems += GroupedOcrScannedItem(
                    header = when (it.key) {
                        today -> textProvider.getText("today")
                        yesterday -> textProvider.getText("yesterday")
                        else -> dateFormatter.formatDate(
                            date = it.key.atStartOfDayIn(TimeZone.currentSystemDefault()),
                            pattern = SharedDateTimeFormat.DATE_ONLY_MEDIUM,
                            timeZone = TimeZone.currentSystemDefault()
                        )
                    },
                    transactions = it.value.map { it.transaction }
                )
            }

            return Result.success(groupedOcrScannedItems)
        } catch (e: Exception) {
            // Exceptions from any step, including the purge, are converted with toUrException and
            // returned.
            return Result.failure(e.toUrException())
        }
    }
}
