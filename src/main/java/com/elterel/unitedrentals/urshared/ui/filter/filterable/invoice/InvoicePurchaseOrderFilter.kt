/*
 * Keeps invoices whose po field exactly matches one of the given purchase order ids, with case
 * mattering; an empty id list returns the input list unchanged.
 */
package com.elterel.unitedrentals.urshared.ui.filter.filterable.invoice

import com.elterel.unitedrentals.urshared.invoices.entity.Invoice

data class InvoicePurchaseOrderFilter(val purchaseOrderIds: List<String>) : FilterableInvoice {
    override fun filter(invoices: List<Invoice>): List<Invoice> {
        if (purchaseOrderIds.isEmpty()) return invoices

        return invoices.filter {
            purchaseOrderIds.contains(it.po)
        }
    }

    override fun type(): InvoiceFilterType = InvoiceFilterType.PURCHASE_ORDER
}
