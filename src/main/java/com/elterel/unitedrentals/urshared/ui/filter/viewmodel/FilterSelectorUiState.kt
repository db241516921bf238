/*
 * Holds the screen state for choosing a transaction filter of one FilterType, keeping the current
 * filter and the pending, not yet applied, filter in separate fields.
 */
package com.elterel.unitedrentals.urshared.ui.filter.viewmodel

import com.elterel.unitedrentals.urshared.transactions.entity.FilterType
import com.elterel.unitedrentals.urshared.transactions.entity.ItemsFilter
import com.elterel.unitedrentals.urshared.transactions.entity.Transaction
import com.elterel.unitedrentals.urshared.ui.filter.filterable.transaction.FilterableTransaction

/**
 * Only filterType is required; every other field defaults to null filters, a zero preview count,
 * empty lists and not loading.
 */
data class FilterSelectorUiState(
    val filterType: FilterType,
    val availableTransactions: List<Transaction> = emptyList(),
    val currentFilter: FilterableTransaction? = null,
    val pendingFilter: FilterableTransaction? = null,
    val previewCount: Int = 0,
    val filterItems: List<ItemsFilter> = emptyList(),
    val isLoading: Boolean = false
)
