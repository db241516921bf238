/*
 * Holds an accounting-codes row, a transaction id and a title, as a list item.
 */
package com.elterel.unitedrentals.equipment.detail.customviews.listitem.sectionslistitems

import com.elterel.unitedrentals.core.base.ListItem

data class AccountingCodesListItem(
    val transId: String,
    val title: String,
) : ListItem
