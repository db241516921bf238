/*
 * Holds a contract row whose three Pair fields each carry two strings.
 */
package com.elterel.unitedrentals.equipment.detail.customviews.listitem.sectionslistitems

import com.elterel.unitedrentals.core.base.ListItem

data class ContractListItem(
    val transactionId: String,
    val title: String,
    val contractId: Pair<String, String>,
    val duration: Pair<String, String>,
    val purchaseOrder: Pair<String, String>
) : ListItem {
    /**
     * Declared in the class body, so equals, hashCode and copy leave it out.
     */
    var onClick: (() -> Unit)? = null
}
