/*
 * Jobsite entry in a selectable filter list, shown by name and searchable across all its text
 * fields.
 */
package com.elterel.unitedrentals.invoices.filters

import java.util.Locale

data class InvoiceJobsiteListItem(
    val id: String,
    val name: String,
    val streetAddress: String,
    val cityState: String,
    val isSelected: Boolean = false,
    val count: Int = 0,
) : InvoiceSelectionListItem {
    override val text: String
        get() = name

    override fun isItemSelected() = isSelected

    /**
     * A blank search matches every item; otherwise it is a trimmed, case-insensitive substring
     * test over the space-joined fields, so a match can span neighbouring fields.
     */
    fun containsPhrase(searchText: String): Boolean =
        searchText.trim().isEmpty() ||
            (id + " " + name + " " + streetAddress + " " + cityState)
                .lowercase(Locale.getDefault())
                .contains(searchText.trim().lowercase(Locale.getDefault()))
}
