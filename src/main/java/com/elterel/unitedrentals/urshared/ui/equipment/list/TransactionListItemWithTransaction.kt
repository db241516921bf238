package com.elterel.unitedrentals.urshared.ui.equipment.list

import com.elterel.unitedrentals.urshared.transactions.entity.Transaction
import com.elterel.unitedrentals.urshared.transactions.viewdata.TransactionListItem

/**
 * Container class that bundles a Transaction with its associated TransactionListItem.
 */
data class TransactionListItemWithTransaction(
    val transaction: Transaction,
    val listItem: TransactionListItem,
)
