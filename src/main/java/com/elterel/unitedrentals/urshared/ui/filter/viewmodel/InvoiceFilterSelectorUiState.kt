/*
 * Holds the same selector state for invoices, keyed by InvoiceFilterType and without a list of
 * available transactions.
 */
package com.elterel.unitedrentals.urshared.ui.filter.viewmodel

import com.elterel.unitedrentals.urshared.transactions.entity.ItemsFilter
import com.elterel.unitedrentals.urshared.ui.filter.filterable.invoice.FilterableInvoice
import com.elterel.unitedrentals.urshared.ui.filter.filterable.invoice.InvoiceFilterType

/**
 * Only filterType is required; both filters start null and previewCount starts at zero until set.
 */
data class InvoiceFilterSelectorUiState(
    val filterType: InvoiceFilterType,
    val currentFilter: FilterableInvoice? = null,
    val pendingFilter: FilterableInvoice? = null,
    val previewCount: Int = 0,
    val filterItems: List<ItemsFilter> = emptyList(),
    val isLoading: Boolean = false
)
