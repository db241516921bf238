package com.elterel.unitedrentals.equipment.detail.customviews.listitem

import com.elterel.unitedrentals.core.base.ListItem

/**
 * [ListItem] for any delivery history transaction
 *
 * @property transactionId ID belonging to the transaction
 * @property title String text shown identifying the transaction
 * @property activeFormattedDate String text of the day the delivery was accepted/delivered
 *
 * @property onClick is a binding lifecycle event that will be triggered when the item is clicked.
 */
data class DeliveryHistoryListItem(
    val transactionId: String,
    val title: String,
    val activeFormattedDate: String
) : ListItem {
    /**
     * Declared in the body, not the constructor, so it is left out of equals, hashCode, toString
     * and copy. A copied item has a null onClick until one is assigned again.
     */
    var onClick: (() -> Unit)? = null
}
