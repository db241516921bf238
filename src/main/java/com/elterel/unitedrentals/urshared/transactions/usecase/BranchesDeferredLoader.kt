/*
 * Produces the dashboard's branch entries in one step: the transactions given at construction go
 * straight to the branch mapper held by DashboardDataBuilder, and its result is returned
 * unchanged.
 */
package com.elterel.unitedrentals.urshared.transactions.usecase

import com.elterel.unitedrentals.urshared.transactions.entity.Transaction
import com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard.BranchWithTransactionData

import kotlinx.coroutines.CoroutineScope

internal class BranchesDeferredLoader(
    private val dashboardDataBuilder: DashboardDataBuilder,
    private val transactions: List<Transaction>
) {
    suspend operator fun invoke(scope: CoroutineScope): List<BranchWithTransactionData> {
        return dashboardDataBuilder.branchWithTransactionMapper.mapBranchesWithTransactions(transactions)
    }
}
