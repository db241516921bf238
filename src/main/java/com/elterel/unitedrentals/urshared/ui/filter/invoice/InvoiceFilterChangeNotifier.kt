/*
 * Keeps a list of invoice filter observers guarded by a coroutine Mutex and broadcasts filter
 * additions, removals and applied filter lists to them in registration order. Registration skips
 * an observer already in the list, so each registered observer receives every event once.
 */
package com.elterel.unitedrentals.urshared.ui.filter.invoice

import com.elterel.unitedrentals.urshared.ui.filter.filterable.invoice.FilterableInvoice
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class InvoiceFilterChangeNotifier {
    private val observers = mutableListOf<InvoiceFilterChangeObserver>()
    private val mutex = Mutex()

    suspend fun registerViewModel(observer: InvoiceFilterChangeObserver) {
        mutex.withLock {
            if (!observers.contains(observer)) {
                observers.add(observer)
            }
        }
    }

    suspend fun unregisterViewModel(observer: InvoiceFilterChangeObserver) {
        mutex.withLock {
            observers.remove(observer)
        }
    }

    suspend fun notifyFilterAdded(filter: FilterableInvoice) {
        mutex.withLock {
            // The list is copied under the lock and iterated after the lock is released, so a
            // callback can register or unregister without deadlocking on the non-reentrant Mutex.
            observers.toList()
        }.forEach { observer ->
            observer.onInvoiceFilterAdded(filter)
        }
    }

    suspend fun notifyFilterRemoved(filter: FilterableInvoice) {
        mutex.withLock {
            observers.toList()
        }.forEach { observer ->
            observer.onInvoiceFilterRemoved(filter)
        }
    }

    suspend fun notifyFiltersApplied(filters: List<FilterableInvoice>) {
        mutex.withLock {
            observers.toList()
        }.forEach { observer ->
            observer.onInvoiceFiltersApplied(filters)
        }
    }
}
