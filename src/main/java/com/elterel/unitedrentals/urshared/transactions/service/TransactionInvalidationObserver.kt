package com.elterel.unitedrentals.urshared.transactions.service

import com.elterel.unitedrentals.urshared.app.SharedLogger

/**
 * Responsible to define a contract for observing/listening to transaction change
 *
 * */
interface TransactionInvalidationObserver {
    /**
     * Called when transaction data has been invalidated and should be refreshed
     */
    suspend fun onTransactionsInvalidated()

    /**
     * Default logging hook, run by the notifier before each onTransactionsInvalidated;
     * implementers may override it to log more.
     */
    suspend fun logTransactionInvalidationInfo(sharedLogger: SharedLogger) {
        sharedLogger.info(TAG, "Transaction invalidation notification: ${this::class.simpleName}")
    }

    companion object {
        const val TAG = "TransactionInvalidationObserver"
    }
}
