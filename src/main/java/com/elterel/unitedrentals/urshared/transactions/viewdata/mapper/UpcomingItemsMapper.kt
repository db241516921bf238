/*
 * Keeps only the transactions whose start instant, converted to a date in the device's current
 * time zone, falls in the range from getUpcomingDateRange. It turns each one into an
 * UpcomingListItem and sorts them with UpcomingListItem.itemComparator.
 */
package com.elterel.unitedrentals.urshared.transactions.viewdata.mapper

import com.elterel.unitedrentals.urshared.app.utils.extension.getUpcomingDateRange
import com.elterel.unitedrentals.urshared.transactions.entity.Transaction
import com.elterel.unitedrentals.urshared.transactions.viewdata.UpcomingListItem
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

class UpcomingItemsMapper(
    private val transactionListItemMapper: TransactionListItemMapper
) {
    fun mapUpcomingItems(transactions: List<Transaction>): List<UpcomingListItem> {
        val nextWeekRange = getUpcomingDateRange()
        val currentZone = TimeZone.currentSystemDefault()
        return transactions
            .asSequence()
            .filter { transaction ->
                transaction.startDateTime?.toLocalDateTime(currentZone)?.date?.let {
                    nextWeekRange.contains(it)
                } ?: false
            }
            .map { it.upcomingListItem ?: transactionListItemMapper.mapUpcomingListItem(it) }
            .sortedWith(UpcomingListItem.itemComparator())
            .toList()
    }
}
