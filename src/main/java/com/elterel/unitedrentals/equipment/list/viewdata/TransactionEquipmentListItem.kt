/*
 * Pairs a transaction list item with its jobsite name; equality compares both fields.
 */
package com.elterel.unitedrentals.equipment.list.viewdata

import com.elterel.unitedrentals.urshared.transactions.viewdata.TransactionListItem

data class TransactionEquipmentListItem(
    val item: TransactionListItem,
    val jobsiteName: String,
)
