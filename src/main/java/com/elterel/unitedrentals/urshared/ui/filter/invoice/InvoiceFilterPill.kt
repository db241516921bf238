/*
 * Immutable value for one invoice filter pill: label, sort position, selection state, optional
 * InvoiceFilterType and clear-button flag.
 */
package com.elterel.unitedrentals.urshared.ui.filter.invoice

import com.elterel.unitedrentals.urshared.ui.filter.filterable.invoice.InvoiceFilterType

data class InvoiceFilterPill(
    val name: String,
    val order: Int,
    val isSelected: Boolean,
    val type: InvoiceFilterType?,
    val isClearButton: Boolean = false
)
