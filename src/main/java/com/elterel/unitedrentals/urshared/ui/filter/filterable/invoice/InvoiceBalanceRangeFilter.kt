/*
 * Keeps invoices whose amount lies within optional inclusive bounds; with min 100 and max null,
 * amounts 100 and 250 pass and 99.99 is dropped, and with both bounds null the list is returned
 * unchanged.
 */
package com.elterel.unitedrentals.urshared.ui.filter.filterable.invoice

import com.elterel.unitedrentals.urshared.invoices.entity.Invoice

data class InvoiceBalanceRangeFilter(val min: Double?, val max: Double?) : FilterableInvoice {
    override fun filter(transactions: List<Invoice>): List<Invoice> {
        if (min == null && max == null) return transactions

        return transactions.filter { invoice ->
            (min == null || invoice.amount >= min) &&
                    (max == null || invoice.amount <= max)
        }
    }

    override fun type(): InvoiceFilterType = InvoiceFilterType.BALANCE_RANGE
}
