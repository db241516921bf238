/*
 * Sort field plus direction; Default puts the latest dates first.
 */
package com.elterel.unitedrentals.urshared.invoices.entity

data class InvoiceSortOrder(
    val field: InvoiceSortBy,
    val descending: Boolean,
) {
    companion object {
        val Default = InvoiceSortOrder(field = InvoiceSortBy.Date, descending = true)
    }
}
