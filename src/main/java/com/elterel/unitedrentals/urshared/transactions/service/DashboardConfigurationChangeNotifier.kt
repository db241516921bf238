package com.elterel.unitedrentals.urshared.transactions.service

import com.elterel.unitedrentals.urshared.app.ConfigurationChangeObserver
import com.elterel.unitedrentals.urshared.app.SharedLogger
import com.elterel.unitedrentals.urshared.app.utils.SafeInvoker

/**
 * Event hub that allows ViewModels to be notified of configuration changes.
 *
 * Registered observers have their [ConfigurationChangeObserver.onConfigurationChanged]
 * method invoked whenever [notifyConfigurationChanged] is called.
 *
 * @property sharedLogger Logger for registration and notification events.
 * @property safeInvoker Used to invoke each observer's suspending callbacks.
 */
class DashboardConfigurationChangeNotifier(
    private val sharedLogger: SharedLogger,
    private val safeInvoker: SafeInvoker,
) {
    /**
     * Registered observers. All access is guarded by [lock].
     */
    private val registeredObservers = mutableSetOf<ConfigurationChangeObserver>()

    /**
     * The lock is private, so code outside this class cannot synchronize on it and block
     * registration.
     */
    private val lock = Any()

    companion object {
        private const val TAG = "DashboardConfigChangeNotifier"
    }

    /**
     * Registers a [ConfigurationChangeObserver] to receive configuration change notifications.
     *
     * Safe to call multiple times (set semantics prevent duplicates).
     *
     * @param observer The observer to register.
     */
    fun registerViewModel(observer: ConfigurationChangeObserver) {
        // Logging inside the lock makes the logged total match the set right after this change.
        synchronized(lock) {
            // Adding an observer that is already registered leaves the set unchanged, as decided
            // by its equals and hashCode.
            registeredObservers.add(observer)
            sharedLogger.info(TAG, "Registered observer: ${observer::class.simpleName} (total: ${registeredObservers.size})")
        }
    }

    /**
     * Unregisters a [ConfigurationChangeObserver] from notifications.
     *
     * @param observer The observer to unregister.
     */
    fun unregisterViewModel(observer: ConfigurationChangeObserver) {
        synchronized(lock) {
            registeredObservers.remove(observer)
            sharedLogger.info(TAG, "Unregistered observer: ${observer::class.simpleName} (total: ${registeredObservers.size})")
        }
    }

    /**
     * Broadcasts a configuration-change event to all registered observers.
     *
     * Iterates a snapshot of the registered set and, for each observer, logs its
     * configuration change info and calls
     * [ConfigurationChangeObserver.onConfigurationChanged] through [SafeInvoker].
     *
     * Observers can be registered/unregistered during invocation; changes apply
     * to the next invocation.
     */
    suspend fun notifyConfigurationChanged() {
        // Copying under the lock means callbacks can suspend without holding it, and can register
        // or unregister without changing the list being iterated.
        val observersSnapshot = synchronized(lock) { registeredObservers.toList() }

        if (observersSnapshot.isEmpty()) {
            sharedLogger.info(TAG, "No ConfigurationChangeObservers registered")
            return
        }

        sharedLogger.info(TAG, "Notifying ${observersSnapshot.size} observers of configuration change")

        // Each observer gets its own safeInvoke call, with logging done before its callback.
        observersSnapshot.forEach { observer ->
            safeInvoker.safeInvoke {
                observer.logConfigurationChangeInfo(sharedLogger)
                observer.onConfigurationChanged()
            }
        }
    }
}
