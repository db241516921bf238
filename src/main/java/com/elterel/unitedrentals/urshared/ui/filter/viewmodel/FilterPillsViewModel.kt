package com.elterel.unitedrentals.urshared.ui.filter.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elterel.unitedrentals.urshared.transactions.entity.FilterType
import com.elterel.unitedrentals.urshared.ui.filter.FilterStore
import com.elterel.unitedrentals.urshared.ui.filter.filterable.transaction.FilterableTransaction
import com.elterel.unitedrentals.urshared.ui.filter.model.FilterPill
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

/**
 * Base ViewModel for filter pills that maps the active filters of the
 * FilterStore to FilterPillsUiState.
 */
abstract class FilterPillsViewModel(
    private val filterStore: FilterStore
) : ViewModel() {

    /**
     * Built in the base constructor, but the map body runs only once collected, so
     * availableFilterTypes() is not called before subclass initialization. Upstream stays active
     * for 5 s after the last subscriber leaves.
     */
    val uiState: StateFlow<FilterPillsUiState> = filterStore.filters.map { value ->
        val transactionTypes = value.map { it.type() }.toSet()
        // Active filters of types this ViewModel does not manage never show the clear pill.
        val clearFiltersVisible = value.any { managedTypesSet.contains(it.type()) }

        // One pill per available type in its declared order; several active filters of one type
        // still select a single pill.
        val filterPills = availableFilterTypes().map { filterType ->
            FilterPill(
                name = filterType.name,
                order = 0, // Will be set below
                isSelected = transactionTypes.contains(filterType),
                type = filterType,
                isClearButton = false
            )
        }

        // Selected pills first, then the rest
        val sortedPills = filterPills.partition { it.isSelected }.let { it.first + it.second }

        // partition keeps the original order inside each group. With types [A, B, C] and only B
        // active: clear 0, B 1, A 2, C 3.
        val pillsToEmit = if (clearFiltersVisible) {
            // Add clear filters pill at position 0 and shift others
            val clearFiltersPill = FilterPill(
                name = CLEAR_FILTERS_PILL_NAME,
                order = 0,
                isSelected = true,
                type = null,
                isClearButton = true
            )
            listOf(clearFiltersPill) + sortedPills.mapIndexed { index, pill ->
                pill.copy(order = index + 1)
            }
        } else {
            sortedPills.mapIndexed { index, pill ->
                pill.copy(order = index)
            }
        }

        // Holds every active filter from the store, including types without a pill here.
        FilterPillsUiState(
            filters = value,
            pills = pillsToEmit
        )
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5000),
        initialValue = FilterPillsUiState()
    )

    /**
     * Returns the list of filter types that this ViewModel manages.
     */
    protected abstract fun availableFilterTypes(): List<FilterType>

    /**
     * Returns the set of filter types that this ViewModel manages, used to decide whether the clear pill is shown.
     * Lazy computation ensures availableFilterTypes() is called after subclass initialization.
     */
    private val managedTypesSet: Set<FilterType> by lazy { availableFilterTypes().toSet() }

    /**
     * Removes the given filter.
     */
    fun removeFilter(filterableTransaction: FilterableTransaction) {
        filterStore.removeFilter(filterableTransaction)
    }

    /**
     * Clears all filters.
     */
    fun clearFilters() {
        filterStore.clearFilters()
    }

    companion object {
        const val CLEAR_FILTERS_PILL_NAME = "CLEAR_FILTERS"
    }
}
