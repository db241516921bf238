/*
 * Builds a display list of jobsite headers, each followed by that jobsite's items.
 */
package com.elterel.unitedrentals.equipment

import com.elterel.unitedrentals.core.base.ListItem

class EquipmentPresenterHelperImpl : EquipmentPresenterHelper {
    /**
     * Groups are keyed by jobsiteId and ordered by their first item's jobsiteName, and items
     * within a group are ordered by rentableType ordinal. For example, [X(j2,"Alpha"),
     * Y(j1,"Beta")] gives header Alpha, X, header Beta, Y. Empty input yields an empty list.
     */
    override fun groupItemsByJobsite(rentableListItems: List<RentableListItem>): List<ListItem> {
        val list = mutableListOf<ListItem>()
        rentableListItems
            .groupBy { it.jobsiteId }
            .entries
            .sortedBy { it.value[0].jobsiteName }
            .forEach { (_, jobsiteItems) ->
                list.add(JobsiteHeaderListItem(jobsiteItems[0].jobsiteName))
                list.addAll(jobsiteItems.sortedBy { it.rentableType.ordinal })
            }
        return list
    }
}
