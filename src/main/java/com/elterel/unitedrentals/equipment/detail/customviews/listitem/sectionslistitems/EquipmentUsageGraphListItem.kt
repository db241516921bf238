/*
 * Holds the data for a usage chart; the usage list is a var, so it can be swapped on the same
 * item.
 */
package com.elterel.unitedrentals.equipment.detail.customviews.listitem.sectionslistitems

import com.elterel.unitedrentals.core.base.ListItem
import com.elterel.unitedrentals.equipment.detail.UsageItem

data class EquipmentUsageGraphListItem(
    var dailyEquipmentUsage: List<UsageItem>,
    val chartMinText: String
) : ListItem {
    var onClick: (() -> Unit)? = null
    /**
     * Declared in the class body, so equals and copy leave it out.
     */
    var isLoading: Boolean = false
}
