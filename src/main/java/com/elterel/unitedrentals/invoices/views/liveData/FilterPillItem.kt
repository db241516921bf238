/*
 * Describes one filter pill: its label, category, click action, and selected, visible and enabled
 * flags, the last two defaulting to true.
 */
package com.elterel.unitedrentals.invoices.views.liveData

import com.elterel.unitedrentals.core.presenters.orders.FilterCategory

data class FilterPillItem(
    val name: String,
    val isSelected: Boolean,
    val onClick: () -> Unit,
    val filterCategory: FilterCategory,
    val isVisible: Boolean = true,
    val isEnabled: Boolean = true
)
