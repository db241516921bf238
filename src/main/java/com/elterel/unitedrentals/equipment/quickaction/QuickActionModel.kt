/*
 * Fetches transactions for quick actions by calling TransactionsService on the IO dispatcher from
 * `withContext`, so callers may invoke these suspend functions from the main thread. Whenever
 * `getOrNull` yields null, the lookup returns null or an empty list instead of throwing.
 */
package com.elterel.unitedrentals.equipment.quickaction

import com.elterel.unitedrentals.data.DispatcherProvider
import com.elterel.unitedrentals.urshared.transactions.entity.Transaction
import com.elterel.unitedrentals.urshared.transactions.service.TransactionsService

import kotlinx.coroutines.withContext

class QuickActionModel(
    private val transactionsService: TransactionsService,
    private val dispatcherProvider: DispatcherProvider
) {

    suspend fun getTransactionById(transactionId: String): Transaction? {
        return withContext(dispatcherProvider.io) {
            transactionsService
                .getTransactionById(false, transactionId, true)
                .getOrNull()
        }
    }

    suspend fun getTransactionsOnContract(transId: String): List<Transaction> {
        return withContext(dispatcherProvider.io) {
            // Loads the whole transaction list and keeps only contracts whose transId matches, so
            // a call without a match also returns an empty list.
            transactionsService.getTransactions(false, true)
                .getOrNull()?.contracts
                ?.filter { it.transId == transId } ?: emptyList()
        }
    }
}
