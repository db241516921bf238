/*
 * Keeps invoices whose date falls within optional inclusive bounds, comparing kotlinx LocalDate
 * values; a null bound leaves that side open, and with both bounds null the input list is returned
 * as is.
 */
package com.elterel.unitedrentals.urshared.ui.filter.filterable.invoice

import com.elterel.unitedrentals.urshared.invoices.entity.Invoice
import kotlinx.datetime.LocalDate

data class InvoiceDateRangeFilter(val from: LocalDate?, val to: LocalDate?) : FilterableInvoice {
    override fun filter(transactions: List<Invoice>): List<Invoice> {
        if (from == null && to == null) return transactions

        return transactions.filter { invoice ->
            (from == null || invoice.date >= from) &&
                    (to == null || invoice.date <= to)
        }
    }

    override fun type(): InvoiceFilterType = InvoiceFilterType.DATE_RANGE
}
