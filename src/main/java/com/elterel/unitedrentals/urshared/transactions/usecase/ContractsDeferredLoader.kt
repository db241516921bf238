/*
 * Turns the transactions fixed at construction into dashboard contract rows by delegating to the
 * contracts mapper on DashboardDataBuilder; the loader adds no filtering or error handling of its
 * own.
 */
package com.elterel.unitedrentals.urshared.transactions.usecase

import com.elterel.unitedrentals.urshared.transactions.entity.Transaction
import com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard.ContractData

import kotlinx.coroutines.CoroutineScope

internal class ContractsDeferredLoader(
    private val dashboardDataBuilder: DashboardDataBuilder,
    private val transactions: List<Transaction>
) {
    suspend operator fun invoke(scope: CoroutineScope): List<ContractData> {
        return dashboardDataBuilder.contractsMapper.mapTransactionsToContracts(transactions)
    }
}
