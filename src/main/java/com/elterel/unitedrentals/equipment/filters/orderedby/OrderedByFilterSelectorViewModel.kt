/*
 * Builds the "ordered by" filter list and turns the user's picks back into a filter.
 * prepareDisplayItems marks each item as selected when its id appears in the previously applied
 * filter's orderedByIds. It then sorts the items and stores them in displayFilterItems, which
 * createFilterFromSelection later reads to build the result.
 */
package com.elterel.unitedrentals.equipment.filters.orderedby

import com.elterel.unitedrentals.core.presenters.orders.FilterCategory
import com.elterel.unitedrentals.equipment.filters.BaseFilterSelectorViewModel
import com.elterel.unitedrentals.equipment.presenters.FilterHelper
import com.elterel.unitedrentals.urshared.transactions.entity.ItemsFilter
import com.elterel.unitedrentals.urshared.ui.filter.filterable.transaction.FilterableTransaction
import com.elterel.unitedrentals.urshared.ui.filter.filterable.transaction.OrderedByFilter

class OrderedByFilterSelectorViewModel(
    filterHelper: FilterHelper
) : BaseFilterSelectorViewModel<OrderedByListItem>(filterHelper) {

    companion object {
        const val UNKNOWN = "UNKNOWN"
    }

    override suspend fun prepareDisplayItems(
        items: List<ItemsFilter>,
        selectedItems: FilterableTransaction?
    ) {
        val selected = mutableListOf<String>()

        selectedItems?.let {
            // The cast expects an OrderedByFilter here; a different filter type throws
            // ClassCastException.
            selected.addAll((it as OrderedByFilter).orderedByIds)
        }

        val filterItems = items.map {
            OrderedByListItem(
                orderedName = it.title,
                isSelected = selected.contains(it.id),
                count = it.count
            )
        }

        displayFilterItems = filterItems.sortOrderedBy().toMutableList()
    }

    override val isTextSearchVisible: Boolean = true

    override fun createFilterFromSelection(): FilterableTransaction? {
        val selected = displayFilterItems.filter { it.isSelected }

        // UNKNOWN entries go back into the filter as an empty name.
        val orderedNames = selected.map { if (it.orderedName == UNKNOWN) "" else it.orderedName }

        // An empty selection yields no filter at all, rather than an empty one.
        return if (orderedNames.isEmpty()) {
            null
        } else {
            OrderedByFilter(orderedNames)
        }
    }

    override fun getFilterSelections(tabName: String?) {
        super.setInitialFilterCategory(FilterCategory.ORDERED_BY, tabName)
    }

    // Stable sorts applied in turn: items with a count come first, then named ones
    // before empty/unknown names, then by count descending, then by name.
    private fun List<OrderedByListItem>.sortOrderedBy(): List<OrderedByListItem> {
        // Example: Amy(3), Zed(3), ""(3) and Bob(0) end as Amy, Zed, "", Bob, because the last
        // sort wins and earlier orders survive only among ties.
        return sortedBy { it.orderedName }.sortedByDescending { it.count }
            .sortedBy { it.orderedName.isEmpty() || it.orderedName == UNKNOWN }
            .sortedByDescending { it.count > 0 }
    }
}
