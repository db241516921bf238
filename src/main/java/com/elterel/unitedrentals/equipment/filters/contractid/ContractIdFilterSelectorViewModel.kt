/*
 * Builds and reads the contract-id filter list. prepareDisplayItems turns the available filters
 * into rows and marks the ones in the current filter, and createFilterFromSelection turns the rows
 * selected afterwards back into a filter.
 */
package com.elterel.unitedrentals.equipment.filters.contractid

import com.elterel.unitedrentals.core.presenters.orders.FilterCategory
import com.elterel.unitedrentals.equipment.filters.BaseFilterSelectorViewModel
import com.elterel.unitedrentals.equipment.filters.rentals.RentalSelectorListItem
import com.elterel.unitedrentals.equipment.presenters.FilterHelper
import com.elterel.unitedrentals.urshared.transactions.entity.ItemsFilter
import com.elterel.unitedrentals.urshared.ui.filter.filterable.transaction.ContractIdFilter
import com.elterel.unitedrentals.urshared.ui.filter.filterable.transaction.FilterableTransaction

class ContractIdFilterSelectorViewModel(
    filterHelper: FilterHelper
) : BaseFilterSelectorViewModel<RentalSelectorListItem>(filterHelper)
{
    override suspend fun prepareDisplayItems(
        itemFilters: List<ItemsFilter>,
        currentSelectedFilters: FilterableTransaction?
    ) {
        // Ids already chosen in the current filter stay selected.
        val selectedItems = mutableListOf<String>()
        if (currentSelectedFilters != null) {
            // A non-null current filter must be a ContractIdFilter; any other type makes this cast
            // throw.
            selectedItems.addAll((currentSelectedFilters as ContractIdFilter).contractIds)
        }

        displayFilterItems = itemFilters.map {
            // Selection is matched on the filter id, while the row's name holds the filter title.
            RentalSelectorListItem(it.title, selectedItems.contains(it.id), count = it.count)
        }.sortRentalNameListItems().toMutableList()
    }

    override fun createFilterFromSelection(): FilterableTransaction? {
        val filteredRentalSelectorListItems = displayFilterItems
            .filter { item -> item.isSelected }
        val selectedItems = filteredRentalSelectorListItems.map { it.name }
        // When no row is selected the result is null, not an empty filter.
        return if(selectedItems.isEmpty()) null else ContractIdFilter(selectedItems)
    }

    override val isTextSearchVisible: Boolean = true

    override fun getFilterSelections(tabName: String?) {
        setInitialFilterCategory(FilterCategory.CONTRACT_ID, tabName)
    }

    /**
     * sortedByDescending is stable, so rows with equal counts keep their name order: (B,3), (A,3),
     * (C,5) become C, A, B.
     */
    private fun List<RentalSelectorListItem>.sortRentalNameListItems(): List<RentalSelectorListItem> =
        sortedBy { it.name }.sortedByDescending { it.count }
}
