/*
 * Builds the jobsite filter list. The available filters become rows, ids that are already chosen
 * are marked, and the rows selected afterwards become a JobsiteFilter of ids.
 */
package com.elterel.unitedrentals.equipment.filters.jobsites

import com.elterel.unitedrentals.core.presenters.orders.FilterCategory
import com.elterel.unitedrentals.equipment.filters.BaseFilterSelectorViewModel
import com.elterel.unitedrentals.equipment.presenters.FilterHelper
import com.elterel.unitedrentals.urshared.transactions.entity.ItemsFilter
import com.elterel.unitedrentals.urshared.ui.filter.filterable.transaction.FilterableTransaction
import com.elterel.unitedrentals.urshared.ui.filter.filterable.transaction.JobsiteFilter

class JobsiteFilterSelectorViewModel(
    filterHelper: FilterHelper,
) : BaseFilterSelectorViewModel<JobsiteListItem>(filterHelper)
{
    override suspend fun prepareDisplayItems(
        itemFilters: List<ItemsFilter>,
        currentSelectedFilters: FilterableTransaction?
    ) {
        // Ids already chosen in the current filter stay selected.
        val selectedItems = mutableListOf<String>().apply {
            if (currentSelectedFilters != null) {
                // A non-null current filter must be a JobsiteFilter; any other type makes this
                // cast throw.
                addAll((currentSelectedFilters as JobsiteFilter).jobsiteIds)
            }
        }

        // Highest count first, ties ordered by name.
        displayFilterItems = itemFilters.map {
            // Only id, name, caption and count come from the filter, and a missing caption gives
            // an empty address1. Coordinates, phone and the other text fields stay empty.
            JobsiteListItem(
                id = it.id,
                name = it.title,
                address1 = it.caption?.trim() ?: "",
                idAccountComposite = "",
                latitude = "",
                longitude = "",
                phone = "",
                address2 = "",
                countryCode = "",
                isSelected = selectedItems.contains(it.id),
                displayedCount = "",
                count = it.count
            )
        }.sortedBy { it.name }.sortedByDescending { it.count }.toMutableList()
    }

    override fun createFilterFromSelection(): FilterableTransaction? {
        val selectedItems = displayFilterItems.filter { item -> item.isSelected }
        // The filter carries jobsite ids; when no row is selected the result is null rather than
        // an empty filter.
        return if(selectedItems.isEmpty()) null else JobsiteFilter(selectedItems.map { it.id })
    }

    override val isTextSearchVisible: Boolean = true

    override fun getFilterSelections(tabName: String?) {
        // Hands the JOBSITE category and the optional tab name to the base class.
        setInitialFilterCategory(FilterCategory.JOBSITE, tabName)
    }
}
