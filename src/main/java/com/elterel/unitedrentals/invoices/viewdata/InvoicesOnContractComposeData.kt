/*
 * Groups the inputs for the invoices on contract view: an observable snapshot list of invoices,
 * the isUserUrEmployee flag, and callbacks for starting payment, selecting one credit item and
 * checking or unchecking all credits.
 */
package com.elterel.unitedrentals.invoices.viewdata

import androidx.compose.runtime.snapshots.SnapshotStateList

import com.elterel.unitedrentals.invoices.InvoiceListItem

data class InvoicesOnContractComposeData(
    val invoicesOnContract: SnapshotStateList<InvoiceListItem>,
    val isUserUrEmployee: Boolean,
    val callPayStartedEvent: () -> Unit,
    val selectCreditItem: (InvoiceListItem) -> Unit,
    val selectAllCredits: (isChecked: Boolean) -> Unit
)
