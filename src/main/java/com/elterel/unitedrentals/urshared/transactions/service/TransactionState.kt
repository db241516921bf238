/*
 * Models transaction data as one of four states: not yet requested, loading, loaded, or failed
 * with the error that was raised.
 */
package com.elterel.unitedrentals.urshared.transactions.service

import com.elterel.unitedrentals.urshared.transactions.entity.Jobsite
import com.elterel.unitedrentals.urshared.transactions.entity.Transaction

/**
 * Sealed class representing the different states of transaction data
 */
sealed class TransactionState {
    data object Initial : TransactionState()
    data object Loading : TransactionState()
    /**
     * accountId defaults to null when no account is given.
     */
    data class Loaded(
        val transactions: List<Transaction>,
        val jobsites: List<Jobsite>,
        val accountId: String? = null
    ) : TransactionState()

    data class Failed(val error: Throwable) : TransactionState()
}
