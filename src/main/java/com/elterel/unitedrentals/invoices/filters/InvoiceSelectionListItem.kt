/*
 * Common view of filter list entries: display text and selection state.
 */
package com.elterel.unitedrentals.invoices.filters

interface InvoiceSelectionListItem {
    val text: String
    fun isItemSelected(): Boolean
}
