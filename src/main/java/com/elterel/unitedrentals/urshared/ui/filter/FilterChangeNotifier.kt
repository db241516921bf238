package com.elterel.unitedrentals.urshared.ui.filter

import com.elterel.unitedrentals.urshared.app.SharedLogger
import com.elterel.unitedrentals.urshared.app.utils.SafeInvoker
import com.elterel.unitedrentals.urshared.ui.filter.filterable.transaction.FilterableTransaction

/**
 * Manages notifications sent to ViewModels when filter changes occur.
 * 
 * ViewModels can register themselves to listen for filter changes and react accordingly.
 */
class FilterChangeNotifier(
    private val sharedLogger: SharedLogger,
    private val safeInvoker: SafeInvoker
) {
    companion object {
        private const val TAG = "FilterChangeNotifier"
    }
    
    /**
     * A set, so registering the same observer twice keeps one entry. mutableSetOf keeps insertion
     * order, which becomes the notification order.
     */
    private val registeredObservers = mutableSetOf<FilterChangeObserver>()
    private val lock = Any()
    
    /**
     * Registers a ViewModel to receive filter change notifications.
     */
    fun registerViewModel(observer: FilterChangeObserver) {
        synchronized(lock) {
            registeredObservers.add(observer)
            sharedLogger.info(TAG, "Registered observer: ${observer::class.simpleName} (total: ${registeredObservers.size})")
        }
    }
    
    /**
     * Unregisters a ViewModel from filter change notifications.
     */
    fun unregisterViewModel(observer: FilterChangeObserver) {
        synchronized(lock) {
            registeredObservers.remove(observer)
            sharedLogger.info(TAG, "Unregistered observer: ${observer::class.simpleName} (total: ${registeredObservers.size})")
        }
    }
    
    /**
     * Notifies all registered observers that a filter has been added.
     */
    suspend fun notifyFilterAdded(filter: FilterableTransaction) {
        notifyObservers("added") { observer ->
            observer.onFilterAdded(filter)
        }
    }
    
    /**
     * Notifies all registered observers that a filter has been removed.
     */
    suspend fun notifyFilterRemoved(filter: FilterableTransaction) {
        notifyObservers("removed") { observer ->
            observer.onFilterRemoved(filter)
        }
    }
    
    /**
     * Notifies all registered observers that the filter list has changed.
     */
    suspend fun notifyFiltersApplied(filters: List<FilterableTransaction>) {
        notifyObservers("applied") { observer ->
            observer.onFiltersApplied(filters)
        }
    }
    
    /**
     * Safely notifies all registered observers of a filter change event.
     */
    private suspend fun notifyObservers(
        event: String,
        action: suspend (FilterChangeObserver) -> Unit
    ) {
        // Copy under the lock, then release it before any callback suspends. Callbacks may
        // register or unregister, so they must not iterate the live set. An observer removed
        // mid-notification still receives this event.
        val observers = synchronized(lock) { registeredObservers.toList() }
        
        if (observers.isEmpty()) {
            sharedLogger.info(TAG, "No FilterChangeObservers registered")
            return
        }
        
        sharedLogger.info(TAG, "Notifying ${observers.size} observers of filter change ($event)")
        
        // Observers run one after another, so a slow callback delays every later one.
        observers.forEach { observer ->
            safeInvoker.safeInvoke {
                // Logged before the callback, so the entry is written even if the callback throws.
                observer.logFilterChangeInfo(sharedLogger, event)
                action(observer)
            }
        }
    }
}
