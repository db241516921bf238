/*
 * Converts a row key to the shared InvoiceId and updates one invoice row, matched by invoiceId.
 * The update happens either in place in a mutable list or by building a new list.
 */
package com.elterel.unitedrentals.invoices

import com.elterel.unitedrentals.urshared.invoices.entity.InvoiceId

fun InvoiceListItemId.toInvoiceId(): InvoiceId {
    return InvoiceId(id, sequenceId)
}

private fun MutableList<InvoiceListItem>.replaceOneListItemValue(
    item: InvoiceListItem,
    value: Boolean,
    changeFunction: (Int, InvoiceListItem, Boolean) -> Unit
): InvoiceListItem? {
    val index = indexOfFirst { it.invoiceId == item.invoiceId }
    if (index >= 0) {
        changeFunction(index, item, value)
        // Reads back the stored element after changeFunction ran. Callers therefore get the
        // updated copy, which is built from the passed item and not from the old stored element.
        return this[index]
    }
    return null
}

fun MutableList<InvoiceListItem>.replaceListItemWithIsSelectedValue(
    item: InvoiceListItem,
    value: Boolean
): InvoiceListItem? {
    // Selecting a row that is neither selected nor selection-enabled returns null and leaves the
    // list untouched. Deselecting always proceeds.
    if (!item.isSelected && !item.isSelectionEnabled && value) return null

    return replaceOneListItemValue(item, value) { index, invoiceItem, value ->
        this[index] = invoiceItem.copy(isSelected = value)
    }
}

fun List<InvoiceListItem>.getListWithChangedPo(newPoNumber: String, item: InvoiceListItem): List<InvoiceListItem> {
    return map {
        if (it.invoiceId == item.invoiceId) {
            it.copy(po = newPoNumber)
        } else {
            it
        }
    }
}
