/*
 * Wraps a single RequestServiceOption as a list row.
 */
package com.elterel.unitedrentals.equipment.detail.customviews.listitem.sectionslistitems

import com.elterel.unitedrentals.core.base.ListItem

data class RentalRequestServiceListItem(
    val option: RequestServiceOption
) : ListItem {
    /**
     * Set after construction and left out of equals, hashCode and copy.
     */
    var onClick: ((RequestServiceOption) -> Unit)? = null
}
