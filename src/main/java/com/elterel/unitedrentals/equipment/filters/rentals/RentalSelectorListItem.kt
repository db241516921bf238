/*
 * A pick-list row for one equipment name: its selection is reported as that single name, clone
 * copies every field, and search matches against the name.
 */
package com.elterel.unitedrentals.equipment.filters.rentals

import com.elterel.unitedrentals.core.base.ListItem
import com.elterel.unitedrentals.core.presenters.orders.BaseFilterSelectorContract
import com.elterel.unitedrentals.equipment.filters.DisplayFilterItem
import java.util.Locale

class RentalSelectorListItem(val name: String, isSelected: Boolean = false, displayedCount: String = "", count: Int = 0)
    : DisplayFilterItem(isSelected, displayedCount, count), ListItem, BaseFilterSelectorContract.Model {

    override fun getSelectedItem(): List<String> {
        return listOf(name)
    }

    override fun clone(): DisplayFilterItem {
        return RentalSelectorListItem(name, isSelected, displayedCount, count)
    }

    override fun containsPhrase(searchText: String): Boolean {
        if (searchText.trim().isEmpty()) {
            return true
        }

        // Both sides are trimmed and lower-cased, so "  dRill " matches a row named "Hammer
        // Drill"; blank text has already matched every row above.
        return name.lowercase(Locale.getDefault()).contains(searchText.trim().lowercase(Locale.getDefault()))
    }
}
