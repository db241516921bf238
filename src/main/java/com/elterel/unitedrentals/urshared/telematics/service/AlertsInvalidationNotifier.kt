/*
 * Keeps a set of alert-invalidation observers behind a single lock and fans out one invalidation
 * event to them. Registering and unregistering change the set under the lock and log the resulting
 * count. notifyAlertsInvalidated copies the set under the lock, then calls each observer outside
 * it, so observer code never runs while the lock is held.
 */
package com.elterel.unitedrentals.urshared.telematics.service

import com.elterel.unitedrentals.urshared.app.SharedLogger
import com.elterel.unitedrentals.urshared.app.utils.SafeInvoker

class AlertsInvalidationNotifier(
    private val sharedLogger: SharedLogger,
    private val safeInvoker: SafeInvoker
) {
    /**
     * Because this is a set, registering the same observer twice keeps one entry and it is
     * notified once; removing an observer that is absent changes nothing.
     */
    private val registeredObservers = mutableSetOf<AlertsInvalidationObserver>()
    private val lock = Any()

    fun registerViewModel(observer: AlertsInvalidationObserver) {
        synchronized(lock) {
            registeredObservers.add(observer)
            sharedLogger.info(
                TAG,
                "Registered observer: ${observer::class.simpleName} (total: ${registeredObservers.size})"
            )
        }
    }

    fun unregisterViewModel(observer: AlertsInvalidationObserver) {
        synchronized(lock) {
            registeredObservers.remove(observer)
            sharedLogger.info(
                TAG,
                "Unregistered observer: ${observer::class.simpleName} (total: ${registeredObservers.size})"
            )
        }
    }

    suspend fun notifyAlertsInvalidated() {
        // Snapshot under the lock so observers are notified outside of it
        val observersToNotify = synchronized(lock) {
            registeredObservers.toList()
        }

        if (observersToNotify.isEmpty()) {
            sharedLogger.info(TAG, "No AlertsInvalidationObservers registered")
            return
        }

        sharedLogger.info(TAG, "Notifying ${observersToNotify.size} observers of alerts invalidation")

        // Each observer gets its own safeInvoke block, running its logging hook first and then
        // onAlertsInvalidated.
        observersToNotify.forEach { observer ->
            safeInvoker.safeInvoke {
                observer.logAlertsInvalidationInfo(sharedLogger)
                observer.onAlertsInvalidated()
            }
        }
    }

    companion object {
        private const val TAG = "AlertsInvalidationNotifier"
    }
}
