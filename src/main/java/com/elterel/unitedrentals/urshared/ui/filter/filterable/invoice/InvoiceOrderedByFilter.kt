/*
 * Keeps invoices whose orderedBy value equals any of the given names when case is ignored, so
 * "abc" matches "ABC"; an empty list returns the input unchanged.
 */
package com.elterel.unitedrentals.urshared.ui.filter.filterable.invoice

import com.elterel.unitedrentals.urshared.invoices.entity.Invoice

data class InvoiceOrderedByFilter(val orderedByIds: List<String>) : FilterableInvoice {
    override fun filter(transactions: List<Invoice>): List<Invoice> {
        if (orderedByIds.isEmpty()) return transactions

        return transactions.filter {
            orderedByIds.any { orderedBy ->
                orderedBy.equals(it.orderedBy, ignoreCase = true)
            }
        }
    }

    override fun type(): InvoiceFilterType = InvoiceFilterType.ORDERED_BY
}
