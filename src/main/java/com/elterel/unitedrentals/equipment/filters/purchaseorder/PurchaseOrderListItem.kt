/*
 * Represents one purchase-order row in the filter list. Its selection flag, displayed count and
 * count live in DisplayFilterItem, and the row adds the purchase order number used for display,
 * search and the selected value.
 */
package com.elterel.unitedrentals.equipment.filters.purchaseorder

import com.elterel.unitedrentals.core.base.ListItem
import com.elterel.unitedrentals.core.presenters.orders.BaseFilterSelectorContract
import com.elterel.unitedrentals.equipment.filters.DisplayFilterItem
import java.util.Locale

class PurchaseOrderListItem(
    val purchaseOrderNumber: String,
    isSelected: Boolean = false,
    displayedCount: String = "",
    count: Int = 0
) : ListItem, DisplayFilterItem(isSelected, displayedCount, count),
    BaseFilterSelectorContract.Model {

    override fun getSelectedItem(): List<String> {
        return listOf(purchaseOrderNumber)
    }

    /**
     * Copies all four values into a new row, so the copy can be changed without touching this one.
     */
    override fun clone(): DisplayFilterItem {
        return PurchaseOrderListItem(
            purchaseOrderNumber,
            isSelected,
            displayedCount,
            count
        )
    }

    override fun containsPhrase(searchText: String): Boolean {
        // A blank or whitespace-only search matches every row. Otherwise the trimmed text is
        // matched case-insensitively as a substring, so " po1 " matches "PO12".
        return if (searchText.trim().length === 0) true else purchaseOrderNumber.lowercase(
            Locale.getDefault()
        ).contains(
            searchText.trim().lowercase(
                Locale.getDefault()
            )
        )
    }
}
