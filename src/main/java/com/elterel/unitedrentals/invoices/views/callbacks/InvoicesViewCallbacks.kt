/*
 * Groups the handlers an invoices list view calls for item taps, long presses, filters, sorting
 * and selection into one value; every handler except onSetSavedSelection defaults to a no-op.
 */
package com.elterel.unitedrentals.invoices.views.callbacks

import com.elterel.unitedrentals.invoices.InvoiceListItem
import com.elterel.unitedrentals.invoices.filters.InvoiceFilterPill

/**
 * As a data class, equality compares the lambdas by reference.
 */
data class InvoicesViewCallbacks(
    val onItemClick: (InvoiceListItem) -> Unit = {},
    val onMultiSelectClick: () -> Unit = {},
    val onFilterClick: () -> Unit = {},
    val onSetSavedSelection: () -> Unit,
    val onFilterRemoveClick: (InvoiceFilterPill) -> Unit = {},
    val onClearAllClick: () -> Unit = {},
    val onClearFiltersClick: () -> Unit = {},
    val onSortClick: () -> Unit = {},
    val onCancelSelectClick: () -> Unit = {},
    val onLongPress: (InvoiceListItem) -> Unit = {},
    val onEmptyListClick: () -> Unit = {}
)
