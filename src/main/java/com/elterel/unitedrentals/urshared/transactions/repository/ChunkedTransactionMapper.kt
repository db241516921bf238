/*
 * Sets three view fields in place on every transaction, using the mappers and factory held by the
 * repository, with the work split across parallel coroutines owned by the caller's scope.
 */
package com.elterel.unitedrentals.urshared.transactions.repository

import com.elterel.unitedrentals.urshared.transactions.entity.Transaction

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Maps the view data of all transactions, launching one job per chunk of 256 on the default dispatcher.
 */
internal class ChunkedTransactionMapper(
    private val allTransactions: List<Transaction>,
    private val repository: TransactionsRepository
) {

    suspend operator fun invoke(scope: CoroutineScope) {
        // For example, 600 transactions give chunks of 256, 256 and 88, so three jobs are
        // launched, and an empty list launches none. invoke returns once the jobs are launched,
        // not when they finish.
        allTransactions.chunked(256)
            .forEach { chunkedTransactions ->
                scope.launch(Dispatchers.Default) {
                    chunkedTransactions.forEach { transaction ->
                        transaction.transactionListItem =
                            repository.transactionListItemMapper.mapEquipmentListItem(transaction)
                        transaction.upcomingListItem =
                            repository.transactionListItemMapper.mapUpcomingListItem(transaction)
                        transaction.detailsViewData =
                            repository.transactionDetailsViewDataFactory.create(transaction)
                    }
                }
            }
    }
}
