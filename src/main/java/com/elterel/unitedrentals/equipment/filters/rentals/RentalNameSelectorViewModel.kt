/*
 * Turns the name options of a filter into rows for a searchable pick list, ticking those already
 * present in the current EquipmentFilter, and turns the ticked rows back into a new
 * EquipmentFilter. getFilterSelections asks the base class for the NAME category.
 * prepareDisplayItems fills displayFilterItems, and createFilterFromSelection reads that same
 * list, so it only sees rows prepared earlier.
 */
package com.elterel.unitedrentals.equipment.filters.rentals

import com.elterel.unitedrentals.core.presenters.orders.FilterCategory
import com.elterel.unitedrentals.equipment.filters.BaseFilterSelectorViewModel
import com.elterel.unitedrentals.equipment.presenters.FilterHelper
import com.elterel.unitedrentals.urshared.transactions.entity.ItemsFilter
import com.elterel.unitedrentals.urshared.ui.filter.filterable.transaction.EquipmentFilter
import com.elterel.unitedrentals.urshared.ui.filter.filterable.transaction.FilterableTransaction

class RentalNameSelectorViewModel(filterHelper: FilterHelper) :
    BaseFilterSelectorViewModel<RentalSelectorListItem>(filterHelper) {

    override val isTextSearchVisible: Boolean = true

    override fun getFilterSelections(tabName: String?) {
        setInitialFilterCategory(FilterCategory.NAME, tabName)
    }

    override suspend fun prepareDisplayItems(
        items: List<ItemsFilter>,
        selectedItems: FilterableTransaction?
    ) {
        val selection = mutableListOf<String>()
        // A non-null selection must be an EquipmentFilter or the cast throws; a null selection
        // leaves every row unticked.
        selectedItems?.let { selection.addAll((it as EquipmentFilter).equipmentNames) }
        // Most frequent first; equal counts stay ordered by name
        displayFilterItems =
            items.map { RentalSelectorListItem(it.title, selection.contains(it.title), count = it.count) }
                .sortedBy { it.name }
                .sortedByDescending { it.count }
                .toMutableList()
    }

    override fun createFilterFromSelection(): FilterableTransaction? {
        val names = displayFilterItems.filter { it.isSelected }.map { it.name }
        // With nothing ticked the result is null, not an empty EquipmentFilter.
        return if (names.isEmpty()) null else EquipmentFilter(names)
    }
}
