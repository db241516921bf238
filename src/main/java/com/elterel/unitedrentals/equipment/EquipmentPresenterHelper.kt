/*
 * Contract for turning rentable list items into a jobsite-grouped list with headers.
 */
package com.elterel.unitedrentals.equipment

import com.elterel.unitedrentals.core.base.ListItem

interface EquipmentPresenterHelper {
    fun groupItemsByJobsite(rentableListItems: List<RentableListItem>): List<ListItem>
}
