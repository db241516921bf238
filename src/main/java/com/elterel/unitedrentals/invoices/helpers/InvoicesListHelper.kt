/*
 * Holds Compose snapshot state for the invoices screen: the observable list of invoices on a
 * contract, and nullable holders for the open and closed lists' scroll states, which start as
 * null.
 */
package com.elterel.unitedrentals.invoices.helpers

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.mutableStateListOf
import com.elterel.unitedrentals.invoices.InvoiceListItem
import com.elterel.unitedrentals.invoices.replaceListItemWithIsSelectedValue

class InvoicesListHelper {

    val invoicesOnContract: SnapshotStateList<InvoiceListItem> = mutableStateListOf<InvoiceListItem>()
    val openListState: MutableState<LazyListState?> = mutableStateOf<LazyListState?>(null)
    val closedListState: MutableState<LazyListState?> = mutableStateOf<LazyListState?>(null)

    fun replaceListItemOnContractWithIsSelectedValue(item: InvoiceListItem, value: Boolean) {
        invoicesOnContract.replaceListItemWithIsSelectedValue(item, value)
    }

    fun selectAllCredits(selectAll: Boolean) {
        // The list is copied before it is cleared, so every item can be re-added as a copy with
        // isSelected set to selectAll, in the same order.
        invoicesOnContract.toList().also {
            invoicesOnContract.clear()
            it.forEach { invoice ->
                invoicesOnContract.add(invoice.copy(isSelected = selectAll))
            }
        }
    }

    fun prepareInvoicesOnContract(list: List<InvoiceListItem>) {
        // The contents are replaced rather than the list instance, so holders of
        // invoicesOnContract keep observing the same list.
        invoicesOnContract.clear()
        invoicesOnContract.addAll(list)
    }
}
