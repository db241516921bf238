/*
 * Picks the busiest branches from a list of transactions for the dashboard. Transactions are
 * grouped by branch id, and each branch is scored by the on-rent quantity summed over its
 * transactions. Only branches with a positive sum are kept, and the top five are returned.
 */
package com.elterel.unitedrentals.urshared.transactions.viewdata.mapper

import com.elterel.unitedrentals.urshared.transactions.entity.Transaction
import com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard.BranchWithTransactionData

class BranchWithTransactionMapper {

    /**
     * Maps transactions to a list of [BranchWithTransactionData], where the branch is not null.
     */
    fun mapBranchesWithTransactions(transactions: List<Transaction>): List<BranchWithTransactionData> {
        val transactionsMapByBranchId = transactions.groupBy { it.branch?.id }
        // associateBy keeps the last branch object seen for each id, in the order the ids first
        // appear. Transactions without a branch contribute no entry.
        val branchesForFilteredTransaction = transactions.asSequence()
            .mapNotNull { it.branch }
            .associateBy { it.id }.values
        return branchesForFilteredTransaction
            .asSequence()
            .mapNotNull { branch ->
                val transactionsForBranch = transactionsMapByBranchId[branch.id] ?: return@mapNotNull null
                val onRentCount = transactionsForBranch.sumOf { it.quantity.quantityOnRent }

                // Example: three transactions with quantityOnRent 2, 0 and 1 sum to 3 and keep the
                // branch; a sum of 0 drops it.
                if (onRentCount > 0) {
                    var simCount = 0
                    // Built first so that simCount holds the tally of active SIMs
                    val transactionIds = transactionsForBranch
                        .asSequence()
                        .filter { it.additionalInfo?.simActive == true }
                        .onEach {
                            simCount++
                        }
                        .map { it.id }
                        .toList()
                    return@mapNotNull BranchWithTransactionData(
                        branch = branch,
                        transactionCount = onRentCount,
                        simActiveCount = simCount,
                        transactionIds = transactionIds
                    )
                } else {
                    return@mapNotNull null
                }
            }
            .sortedByDescending { it.transactionCount }
            .take(5)
            .toList()
    }
}
