/*
 * Holds one action row with an optional icon resource and a click callback set after construction.
 */
package com.elterel.unitedrentals.equipment.detail.customviews.listitem.sectionslistitems

import com.elterel.unitedrentals.core.base.ListItem

data class QuickActionsListItem(
    val text: String,
    val linkIcon: Int? = null
) : ListItem {
    var onClick: (() -> Unit)? = null
}
