/*
 * Pairs a branch with its transaction count, active SIM count and transaction ids.
 */
package com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard

import com.elterel.unitedrentals.urshared.branches.entity.Branch

data class BranchWithTransactionData(
    val branch: Branch,
    val transactionCount: Int,
    val simActiveCount: Int,
    val transactionIds: List<String>,
)
