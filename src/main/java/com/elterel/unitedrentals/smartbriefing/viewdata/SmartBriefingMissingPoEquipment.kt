/*
 * Pairs a contract's transaction item with its jobsite name and purchase order, both nullable.
 */
package com.elterel.unitedrentals.smartbriefing.viewdata

import com.elterel.unitedrentals.urshared.transactions.viewdata.TransactionListItem

data class SmartBriefingMissingPoEquipment(
    val contractId: String,
    val jobsiteName: String?,
    val purchaseOrder: String?,
    val item: TransactionListItem,
)
