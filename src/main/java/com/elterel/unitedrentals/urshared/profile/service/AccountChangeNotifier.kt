package com.elterel.unitedrentals.urshared.profile.service

import com.elterel.unitedrentals.urshared.app.AccountChangeObserver
import com.elterel.unitedrentals.urshared.app.SharedLogger
import com.elterel.unitedrentals.urshared.app.utils.SafeInvoker

/**
 * Service that manages account change notifications using the observer pattern.
 *
 * Provides:
 * - Thread-safe observer registration/unregistration
 * - Type-safe AccountChangeObserver interface
 *
 * This service handles the cross-cutting concern of account change notifications
 * while allowing ViewModels to participate by implementing AccountChangeObserver.
 *
 * Usage in ViewModel:
 * ```kotlin
 * class MyViewModel : ViewModel(), AccountChangeObserver {
 *     override suspend fun onAccountChanged() {
 *         // Handle account change
 *     }
 * }
 * ```
 */
class AccountChangeNotifier(
    private val sharedLogger: SharedLogger,
    private val safeInvoker: SafeInvoker
) {

    // Set avoids duplicates; all access is guarded by lock
    private val registeredObservers = mutableSetOf<AccountChangeObserver>()
    private val lock = Any()

    /**
     * Registers an AccountChangeObserver to receive account change notifications.
     * Thread-safe operation using synchronized block.
     *
     * @param observer The AccountChangeObserver to register
     */
    fun registerViewModel(observer: AccountChangeObserver) {
        synchronized(lock) {
            // The set ignores a duplicate, based on the observer's equals and hashCode, and the
            // logged total then stays the same.
            registeredObservers.add(observer)
            sharedLogger.info(
                TAG,
                "Registered observer: ${observer::class.simpleName} (total: ${registeredObservers.size})"
            )
        }
    }

    /**
     * Unregisters an AccountChangeObserver from receiving account change notifications.
     * Should be called when the observer goes away to prevent memory leaks.
     * Thread-safe operation using synchronized block.
     *
     * @param observer The AccountChangeObserver to unregister
     */
    fun unregisterViewModel(observer: AccountChangeObserver) {
        synchronized(lock) {
            // Removing an observer that was never registered does nothing.
            registeredObservers.remove(observer)
            sharedLogger.info(
                TAG,
                "Unregistered observer: ${observer::class.simpleName} (total: ${registeredObservers.size})"
            )
        }
    }

    /**
     * Notifies all registered AccountChangeObservers that an account change has occurred.
     * Each observer first logs its account change info, then its onAccountChanged() method runs,
     * wrapped by the SafeInvoker.
     */
    suspend fun notifyAccountChanged() {
        // Copy under the lock and notify outside it. onAccountChanged suspends, which is not
        // allowed inside synchronized. Observers may also register or unregister during
        // notification without affecting this round.
        val observersSnapshot = synchronized(lock) {
            registeredObservers.toList()
        }

        if (observersSnapshot.isEmpty()) {
            sharedLogger.info(TAG, "No AccountChangeObservers registered")
            return
        }

        sharedLogger.info(TAG, "Notifying ${observersSnapshot.size} observers of account change")

        // Each observer gets its own safeInvoke call rather than one around the loop, so a failure
        // in one observer is handled apart from the others.
        observersSnapshot.forEach { observer ->
            safeInvoker.safeInvoke {
                // Runs first. If it throws, onAccountChanged for this observer is skipped.
                observer.logAccountChangeInfo(sharedLogger)
                observer.onAccountChanged()
            }
        }
    }

    companion object {
        private const val TAG = "AccountChangeNotifier"
    }
}
