/*
 * Summarises transactions per contract. Transactions with a null or blank transId are dropped, and
 * the rest are grouped by transId. Each group becomes one ContractData whose item count is the
 * group size, sorted with the largest first.
 */
package com.elterel.unitedrentals.urshared.transactions.viewdata.mapper

import com.elterel.unitedrentals.urshared.transactions.entity.Transaction
import com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard.ContractData

class ContractsMapper {

    fun mapTransactionsToContracts(transactions: List<Transaction>): List<ContractData> {
        return transactions
            .asSequence()
            .filter { !it.transId.isNullOrBlank() }
            .groupBy { it.transId }
            .asSequence()
            .map { (transactionId, transactionsForId) ->
                val transaction = transactionsForId.first()
                val address = transaction.jobsite?.name ?: ""

                ContractData(
                    transId = transactionId ?: "",
                    jobsiteName = address,
                    itemCount = transactionsForId.size,
                    rentalStartDate = transaction.startDateTime
                )
            }
            .sortedByDescending { it.itemCount }
            .toList()
    }
}
