/*
 * Deselects every orderer in place by swapping each element for an unselected copy.
 */
@file:JvmName("InvoiceOrderedByListItemKt")

package com.elterel.unitedrentals.invoices.filters

fun MutableList<InvoiceOrderedByListItem>.clearSelection() {
    map { it.copy(isSelected = false) }.let {
        clear()
        addAll(it)
    }
}
