/*
 * Keeps invoices whose type description matches a listed type, as the INVOICE_TYPE invoice filter.
 */
package com.elterel.unitedrentals.urshared.ui.filter.filterable.invoice

import com.elterel.unitedrentals.urshared.invoices.entity.Invoice
import java.util.Locale

data class InvoiceTypeFilter(
        val invoiceTypes : List<String>
) : FilterableInvoice {

    override fun type() : InvoiceFilterType = InvoiceFilterType.INVOICE_TYPE

    /**
     * Case is ignored under Locale.ROOT, so "Rental" keeps "RENTAL"; an empty list returns the
     * input unchanged.
     */
    override fun filter(transactions : List<Invoice>) : List<Invoice> =
            if(invoiceTypes.isEmpty()) transactions
            else transactions.filter { invoiceTypes.map { it.lowercase(Locale.ROOT) }.contains(it.typeDescription.lowercase(Locale.ROOT)) }
}
