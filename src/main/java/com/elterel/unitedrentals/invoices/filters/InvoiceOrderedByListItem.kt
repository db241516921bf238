/*
 * Orderer entry in a selectable filter list, with its name as display text.
 */
package com.elterel.unitedrentals.invoices.filters

import java.util.Locale

data class InvoiceOrderedByListItem(
    val name: String,
    val isSelected: Boolean = false,
    val count: Int = 0,
) : InvoiceSelectionListItem {
    override val text: String
        get() = name

    override fun isItemSelected() = isSelected

    /**
     * A blank search matches every item; otherwise it is a trimmed, case-insensitive substring
     * test on the name.
     */
    fun containsPhrase(searchText: String): Boolean =
        searchText.trim().isEmpty() || name.lowercase(Locale.getDefault()).contains(searchText.trim().lowercase(Locale.getDefault()))
}
