/*
 * One row of the ordered-by list. It holds the name and passes the selection and count state to
 * DisplayFilterItem. It reports the name as its selection, copies itself with its current state,
 * and matches search text.
 */
package com.elterel.unitedrentals.equipment.filters.orderedby

import com.elterel.unitedrentals.core.base.ListItem
import com.elterel.unitedrentals.core.presenters.orders.BaseFilterSelectorContract
import com.elterel.unitedrentals.equipment.filters.DisplayFilterItem
import java.util.Locale

class OrderedByListItem(val orderedName: String, isSelected: Boolean = false, displayedCount: String = "", count: Int = 0) : DisplayFilterItem(
    isSelected,
    displayedCount,
    count
), ListItem, BaseFilterSelectorContract.Model {

    override fun getSelectedItem(): List<String> {
        return listOf(orderedName)
    }

    override fun clone(): DisplayFilterItem {
        return OrderedByListItem(orderedName, isSelected, displayedCount, count)
    }

    override fun containsPhrase(searchText: String): Boolean {
        // A blank or whitespace-only search matches every row.
        if (searchText.trim().isEmpty()) {
            return true
        }
        // The query is trimmed, and both sides are lowercased with the default locale for a
        // substring match.
        return orderedName.lowercase(Locale.getDefault()).contains(searchText.trim().lowercase(Locale.getDefault()))
    }
}
