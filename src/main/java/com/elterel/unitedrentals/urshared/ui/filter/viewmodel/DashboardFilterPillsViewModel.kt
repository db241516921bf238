package com.elterel.unitedrentals.urshared.ui.filter.viewmodel

import androidx.lifecycle.viewModelScope
import com.elterel.unitedrentals.urshared.transactions.entity.FilterType
import com.elterel.unitedrentals.urshared.ui.filter.FilterPillNavigationEvent
import com.elterel.unitedrentals.urshared.ui.filter.FilterStore
import com.elterel.unitedrentals.urshared.ui.filter.model.FilterPill
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

/**
 * ViewModel for filter pills displayed on the Dashboard screen.
 *
 * Manages the interactions for filter pills in the dashboard context.
 * When a filter type is clicked, emits a navigation event to open the filter selector.
 */
class DashboardFilterPillsViewModel(
    private val filterStore: FilterStore
) : FilterPillsViewModel(filterStore) {

    private val _navigationEvents = MutableSharedFlow<FilterPillNavigationEvent>()
    val navigationEvents = _navigationEvents.asSharedFlow()

    override fun availableFilterTypes(): List<FilterType> {
        return listOf(
            FilterType.JOBSITE,
            FilterType.ORDERED_BY,
            FilterType.PURCHASE_ORDER
        )
    }

    /**
     * Handles pill click events from the UI.
     * Delegates to appropriate handler based on pill type.
     */
    fun onPillClick(pill: FilterPill) {
        // Checked before the type, so a clear pill never opens a selector.
        if (pill.isClearButton) {
            onClearFiltersClick()
            return
        }

        // A non-clear pill with no type is ignored.
        pill.type?.let { filterType ->
            onFilterClick(filterType)
        }
    }

    /**
     * Handles individual filter type click events.
     * Emits navigation event to open the appropriate filter selector.
     */
    fun onFilterClick(filterType: FilterType) {
        // emit suspends until current collectors take the event, hence the launch; with no replay,
        // an event sent while nothing collects is lost.
        viewModelScope.launch {
            _navigationEvents.emit(
                FilterPillNavigationEvent.OpenFilterSelector(filterType)
            )
        }
    }

    /**
     * Clears all dashboard-specific filters from the filter store.
     * Removes JOBSITE, ORDERED_BY, and PURCHASE_ORDER filters.
     */
    fun onClearFiltersClick() {
        val filterTypesToClear = availableFilterTypes().toSet()
        // Drops only filters of the types listed above; filters of other types in the shared store
        // are kept.
        val filtersToKeep = filterStore.currentFilters.filter { it.type() !in filterTypesToClear }
        filterStore.setFilters(filtersToKeep)
    }
}
