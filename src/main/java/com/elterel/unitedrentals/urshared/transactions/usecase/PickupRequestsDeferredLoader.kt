/*
 * Builds the dashboard's pickup request list from all transactions: only those passing
 * filterByPickupRequest(true) are kept, and each reuses its existing transactionListItem, falling
 * back to the builder's equipment list item mapper when that is null.
 */
package com.elterel.unitedrentals.urshared.transactions.usecase

import com.elterel.unitedrentals.urshared.transactions.entity.Transaction
import com.elterel.unitedrentals.urshared.transactions.entity.filterByPickupRequest
import com.elterel.unitedrentals.urshared.transactions.viewdata.TransactionListItem

import kotlinx.coroutines.CoroutineScope

internal class PickupRequestsDeferredLoader(
    private val allTransactions: List<Transaction>,
    private val dashboardDataBuilder: DashboardDataBuilder
) {
    suspend operator fun invoke(scope: CoroutineScope): List<TransactionListItem> {
        return allTransactions
            .filterByPickupRequest(true)
            .map { it.transactionListItem ?: dashboardDataBuilder.transactionListItemMapper.mapEquipmentListItem(it) }
    }
}
