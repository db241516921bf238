/*
 * Immutable pill with label, position, selection state and optional FilterType; isClearButton
 * defaults to false.
 */
package com.elterel.unitedrentals.urshared.ui.filter.model

import com.elterel.unitedrentals.urshared.transactions.entity.FilterType

data class FilterPill(
    val name: String,
    val order: Int,
    val isSelected: Boolean,
    val type: FilterType?,
    val isClearButton: Boolean = false
)
