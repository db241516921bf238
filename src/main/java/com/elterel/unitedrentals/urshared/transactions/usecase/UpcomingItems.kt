/*
 * Maps transactions to the dashboard's upcoming list items by passing the whole list to the
 * builder's upcomingItemsMapper.
 */
package com.elterel.unitedrentals.urshared.transactions.usecase

import com.elterel.unitedrentals.urshared.transactions.entity.Transaction
import com.elterel.unitedrentals.urshared.transactions.viewdata.UpcomingListItem

internal fun DashboardDataBuilder.upcomingItems(transactions: List<Transaction>): List<UpcomingListItem> =
    upcomingItemsMapper.mapUpcomingItems(transactions)
