/*
 * Keeps a lock-guarded set of transaction-invalidation observers and tells each of them when
 * transaction data becomes stale. Registering and unregistering change the set under the lock and
 * log the new count. Notifying copies the set under the lock, then calls each observer in turn
 * through safeInvoker.safeInvoke.
 */
package com.elterel.unitedrentals.urshared.transactions.service

import com.elterel.unitedrentals.urshared.app.SharedLogger
import com.elterel.unitedrentals.urshared.app.utils.SafeInvoker

/**
 * Service for notifying all registered ViewModels about transaction data invalidation.
 */
class TransactionInvalidationNotifier(
    private val sharedLogger: SharedLogger,
    private val safeInvoker: SafeInvoker
) {

    /**
     * Being a set, registering the same observer twice keeps one entry, so it is notified once.
     */
    private val registeredObservers = mutableSetOf<TransactionInvalidationObserver>()
    /**
     * Private monitor that guards every read and write of registeredObservers.
     */
    private val lock = Any()

    /**
     * Register a TransactionInvalidationObserver to receive notifications
     */
    fun registerViewModel(observer: TransactionInvalidationObserver) {
        synchronized(lock) {
            registeredObservers.add(observer)
            sharedLogger.info(
                TAG,
                "Registered observer: ${observer::class.simpleName} (total: ${registeredObservers.size})"
            )
        }
    }

    /**
     * Unregister a TransactionInvalidationObserver from notifications
     */
    fun unregisterViewModel(observer: TransactionInvalidationObserver) {
        synchronized(lock) {
            registeredObservers.remove(observer)
            sharedLogger.info(
                TAG,
                "Unregistered observer: ${observer::class.simpleName} (total: ${registeredObservers.size})"
            )
        }
    }

    /**
     * Notify all registered observers that transaction data has been invalidated
     */
    suspend fun notifyTransactionsInvalidated() {
        // The copy lets the suspending callbacks run outside the lock, and lets observers register
        // or unregister while notification is running.
        val observersToNotify = synchronized(lock) { registeredObservers.toList() }

        // With no observers, only a log line is written and nothing is invoked.
        if (observersToNotify.isEmpty()) {
            sharedLogger.info(
                TAG,
                "No TransactionInvalidationObservers registered"
            )
            return
        }

        sharedLogger.info(
            TAG,
            "Notifying ${observersToNotify.size} observers of transaction invalidation"
        )

        // Observers run one after another, in registration order, because mutableSetOf keeps
        // insertion order.
        observersToNotify.forEach { observer ->
            safeInvoker.safeInvoke {
                with(observer) {
                    // The observer's logging hook runs before its invalidation callback.
                    logTransactionInvalidationInfo(sharedLogger)
                    onTransactionsInvalidated()
                }
            }
        }
    }

    companion object {
        private const val TAG = "TransactionInvalidationNotifier"
    }
}
