/*
 * Filters invoices by a case-insensitive substring match of the trimmed query against five text
 * fields.
 */
package com.elterel.unitedrentals.urshared.invoices.entity

fun List<Invoice>.filterBySearch(searchText: String): List<Invoice> {
    // Blank or whitespace-only text returns the original list unfiltered.
    if (searchText.isBlank()) return this

    val query = searchText.trim()

    return this.filter { invoice ->
        listOf(
            invoice.invoiceId.composedId,
            invoice.invoiceId.uniqueKey,
            invoice.po,
            invoice.jobsite.name,
            invoice.typeDescription
        ).any { it.contains(query, ignoreCase = true) }
    }
}
