/*
 * A pick-list row for one status that shows displayName but reports the status id as its
 * selection; clone copies all five fields.
 */
package com.elterel.unitedrentals.equipment.filters.status

import com.elterel.unitedrentals.core.presenters.orders.BaseFilterSelectorContract
import com.elterel.unitedrentals.equipment.filters.DisplayFilterItem

class StatusFilterListItem(
    val displayName: String,
    val status: String,
    isSelected: Boolean = false,
    displayedCount: String = "",
    count: Int = 0
) : DisplayFilterItem(isSelected, displayedCount, count), BaseFilterSelectorContract.Model {

    override fun getSelectedItem(): List<String> {
        return listOf(status)
    }

    override fun clone(): DisplayFilterItem {
        return StatusFilterListItem(displayName, status, isSelected, displayedCount, count)
    }

    /**
     * Always true, so a search never hides a status row.
     */
    override fun containsPhrase(searchText: String): Boolean {
        //status filter not able to search
        return true
    }
}
