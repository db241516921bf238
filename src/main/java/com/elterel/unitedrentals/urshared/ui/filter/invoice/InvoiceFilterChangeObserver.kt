/*
 * Suspend callbacks that InvoiceFilterChangeNotifier invokes when a single invoice filter is added
 * or removed, or when a whole filter list is applied.
 */
package com.elterel.unitedrentals.urshared.ui.filter.invoice

import com.elterel.unitedrentals.urshared.ui.filter.filterable.invoice.FilterableInvoice

interface InvoiceFilterChangeObserver {
    suspend fun onInvoiceFilterAdded(filter: FilterableInvoice)
    suspend fun onInvoiceFilterRemoved(filter: FilterableInvoice)
    suspend fun onInvoiceFiltersApplied(filters: List<FilterableInvoice>)
}
