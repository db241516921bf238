/*
 * Builds a comparator for the chosen field and direction, comparing names lowercased, then breaks
 * ties with fixed secondary keys and returns a new list.
 */
package com.elterel.unitedrentals.urshared.invoices.entity

internal fun List<Invoice>.sortedBy(order: InvoiceSortOrder): List<Invoice> {
    val primary: Comparator<Invoice> = when (order.field) {
        InvoiceSortBy.Date -> compareBy { it.date }
        InvoiceSortBy.Jobsite -> compareBy { it.jobsite.name.lowercase() }
        InvoiceSortBy.Status -> compareBy { it.status.name.lowercase() }
        InvoiceSortBy.Amount -> compareBy { it.amount }
    }
    // Only the primary key flips; tie-breakers keep fixed directions, so equal amounts still list
    // newer dates first.
    val oriented = if (order.descending) primary.reversed() else primary
    // Ties on the chosen field fall back to date, amount, status and jobsite
    val stableTie = oriented
        .thenByDescending { it.date }
        .thenByDescending { it.amount }
        .thenByDescending { it.status.name.lowercase() }
        .thenBy { it.jobsite.name.lowercase() }
    return sortedWith(stableTie)
}
