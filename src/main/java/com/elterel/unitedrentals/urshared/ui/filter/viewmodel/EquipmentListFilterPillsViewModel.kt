package com.elterel.unitedrentals.urshared.ui.filter.viewmodel

import androidx.lifecycle.viewModelScope
import com.elterel.unitedrentals.urshared.transactions.entity.FilterType
import com.elterel.unitedrentals.urshared.ui.filter.FilterPillNavigationEvent
import com.elterel.unitedrentals.urshared.ui.filter.FilterStore
import com.elterel.unitedrentals.urshared.ui.filter.filterable.transaction.ServiceRequestFilter
import com.elterel.unitedrentals.urshared.ui.filter.model.FilterPill
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

/**
 * ViewModel for filter pills displayed on the Equipment List screen.
 *
 * Manages the interactions for filter pills in the equipment list context.
 * When a filter type is clicked, emits a navigation event to open the filter selector.
 */
class EquipmentListFilterPillsViewModel(
    private val filterStore: FilterStore
) : FilterPillsViewModel(filterStore) {

    private val _navigationEvents = MutableSharedFlow<FilterPillNavigationEvent>()
    val navigationEvents = _navigationEvents.asSharedFlow()

    override fun availableFilterTypes(): List<FilterType> {
        return listOf(
            FilterType.STATUS,
            FilterType.ORDERED_BY,
            FilterType.JOBSITE,
            FilterType.SERVICE_REQUEST,
            FilterType.PURCHASE_ORDER,
            FilterType.EQUIPMENT_NAME,
            FilterType.CONTRACT_ID
        )
    }

    /**
     * Handles pill click events from the UI.
     * Delegates to appropriate handler based on pill type.
     */
    fun onPillClick(pill: FilterPill) {
        // Checked before the type, so a clear pill never opens a selector or toggles.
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
     * Special handling for SERVICE_REQUEST: toggles boolean filter.
     * For all other filter types: Emits navigation event to open the appropriate filter selector.
     */
    fun onFilterClick(filterType: FilterType) {
        when (filterType) {
            // A SERVICE_REQUEST click changes the store directly and never emits a navigation
            // event.
            FilterType.SERVICE_REQUEST -> {
                toggleServiceRequestFilter()
            }
            else -> {
                // emit suspends until current collectors take the event, hence the launch; with no
                // replay, an event sent while nothing collects is lost.
                viewModelScope.launch {
                    _navigationEvents.emit(
                        FilterPillNavigationEvent.OpenFilterSelector(filterType)
                    )
                }
            }
        }
    }

    /**
     * Clears all equipment list-specific filters from the filter store.
     */
    fun onClearFiltersClick() {
        val filterTypesToClear = availableFilterTypes().toSet()
        // Clears all seven listed types, SERVICE_REQUEST included, so the toggle reads as off
        // afterwards; filters of other types stay.
        val filtersToKeep = filterStore.currentFilters.filter { it.type() !in filterTypesToClear }
        filterStore.setFilters(filtersToKeep)
    }

    /**
     * Toggles the SERVICE_REQUEST filter on/off.
     * If a SERVICE_REQUEST filter exists in the store, removes it (toggles off).
     * If it doesn't exist, creates and adds one with true value (toggles on).
     */
    private fun toggleServiceRequestFilter() {
        // Any SERVICE_REQUEST filter counts as on, whatever value it holds; only the first match
        // is removed.
        val existing = filterStore.currentFilters.firstOrNull { it.type() == FilterType.SERVICE_REQUEST }

        if (existing != null) {
            filterStore.removeFilter(existing)
        } else {
            filterStore.addFilter(ServiceRequestFilter(true))
        }
    }
}
