/*
 * Deselects every jobsite in place by replacing each element with an unselected copy.
 */
@file:JvmName("InvoiceJobsiteListItemKt")

package com.elterel.unitedrentals.invoices.filters

fun MutableList<InvoiceJobsiteListItem>.clearSelection() {
    map { it.copy(isSelected = false) }.let {
        clear()
        addAll(it)
    }
}
