/*
 * Carries one rental details row for a transaction; quantityPickup may be null.
 */
package com.elterel.unitedrentals.equipment.detail.customviews.listitem.sectionslistitems

import com.elterel.unitedrentals.core.base.ListItem

data class RentalDetailsListItem(
    val transactionId: String,
    val title: String,
    val equipmentId: Pair<String, String>,
    val quantity: Pair<String, String>,
    val quantityPickup: Pair<String, String>?
) : ListItem {
    /**
     * Declared outside the constructor, so equals, hashCode and copy ignore it, and a copy starts
     * with null.
     */
    var onClick: (() -> Unit)? = null
}
