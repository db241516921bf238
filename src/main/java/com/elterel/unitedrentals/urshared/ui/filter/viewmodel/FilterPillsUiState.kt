package com.elterel.unitedrentals.urshared.ui.filter.viewmodel

import com.elterel.unitedrentals.urshared.ui.filter.filterable.transaction.FilterableTransaction
import com.elterel.unitedrentals.urshared.ui.filter.model.FilterPill

/**
 * Consolidated UI state for filter pills.
 *
 * Combines filter data and pills in a single state object.
 */
data class FilterPillsUiState(
    val filters: List<FilterableTransaction> = emptyList(),
    val pills: List<FilterPill> = emptyList()
)
