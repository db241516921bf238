/*
 * Builds the purchase-order filter list and turns the user's picks back into a filter.
 * prepareDisplayItems makes one PurchaseOrderListItem per ItemsFilter entry, ticks those already
 * in the current PurchaseOrderFilter, sorts them and stores them in displayFilterItems.
 * createFilterFromSelection later reads the ticked rows from that same list, so it only has data
 * once prepareDisplayItems has run. getFilterSelections starts the base class flow with the
 * PURCHASE_ORDER category.
 */
package com.elterel.unitedrentals.equipment.filters.purchaseorder

import com.elterel.unitedrentals.core.presenters.orders.FilterCategory
import com.elterel.unitedrentals.equipment.filters.BaseFilterSelectorViewModel
import com.elterel.unitedrentals.equipment.presenters.FilterHelper
import com.elterel.unitedrentals.urshared.transactions.entity.ItemsFilter
import com.elterel.unitedrentals.urshared.ui.filter.filterable.transaction.FilterableTransaction
import com.elterel.unitedrentals.urshared.ui.filter.filterable.transaction.PurchaseOrderFilter

class PurchaseOrderFilterSelectorViewModel(filterHelper: FilterHelper) :
    BaseFilterSelectorViewModel<PurchaseOrderListItem>(filterHelper) {

    private val textSearchVisible = true

    override val isTextSearchVisible: Boolean = textSearchVisible

    override fun getFilterSelections(tabName: String?) {
        super.setInitialFilterCategory(FilterCategory.PURCHASE_ORDER, tabName)
    }

    override suspend fun prepareDisplayItems(
        items: List<ItemsFilter>,
        selectedItems: FilterableTransaction?
    ) {
        val selected: MutableList<String> = mutableListOf()

        // A non-null selection must be a PurchaseOrderFilter, because any other
        // FilterableTransaction type fails the cast.
        if (null != selectedItems) {
            (selectedItems as PurchaseOrderFilter).let {
                selected.addAll(selectedItems.purchaseOrderIds)
            }
        }

        val displayItms = mutableListOf<PurchaseOrderListItem>().apply {
            // Each row shows the title, but its tick is matched on the entry's id.
            for (item in items) {
                add(
                    PurchaseOrderListItem(
                        item.title,
                        selected.contains(item.id),
                        count = item.count
                    )
                )
            }
        }

        displayFilterItems = sortPurchaseOrder(displayItms).toMutableList()
    }

    override fun createFilterFromSelection(): FilterableTransaction? {
        val selected = displayFilterItems.filter { it.isSelected }
        val purchaseOrderIds: MutableList<String> = mutableListOf()

        // "UNKNOWN" entries are sent as an empty purchase order number
        for (item in selected) {
            purchaseOrderIds.add(
                if (item.purchaseOrderNumber !=
                    "UNKNOWN"
                )
                    item.purchaseOrderNumber
                else
                    ""
            )
        }

        // With nothing ticked, null is returned instead of an empty PurchaseOrderFilter.
        if (purchaseOrderIds.isEmpty()) {
            return null
        }

        return PurchaseOrderFilter(purchaseOrderIds)
    }

    // Later sorts take precedence: items with a count first, then known numbers, then by count, then by number
    private fun sortPurchaseOrder(list: List<PurchaseOrderListItem>): List<PurchaseOrderListItem> {
        // Each sortedBy is stable, so earlier orderings survive as tie-breakers. For example,
        // D(count 5, "P1"), C(3, "P2"), B(3, "UNKNOWN") and A(0, "X") end up as D, C, B, A.
        return list.sortedBy { poItem -> poItem.purchaseOrderNumber }
            .sortedByDescending { poItem -> poItem.count }
            .sortedBy { poItem ->
                poItem.purchaseOrderNumber.isEmpty() ||
                        poItem.purchaseOrderNumber == "UNKNOWN"
            }
            .sortedByDescending { poItem -> poItem.count > 0 }
    }
}
