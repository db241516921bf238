/*
 * Narrows invoices to those whose status is listed, reporting itself as the STATUS invoice filter.
 */
package com.elterel.unitedrentals.urshared.ui.filter.filterable.invoice

import com.elterel.unitedrentals.urshared.invoices.entity.Invoice
import com.elterel.unitedrentals.urshared.invoices.entity.InvoiceStatus

data class InvoiceStatusFilter(
        val statuses : List<InvoiceStatus>
) : FilterableInvoice {

    override fun type() : InvoiceFilterType = InvoiceFilterType.STATUS

    override fun filter(transactions : List<Invoice>) : List<Invoice> {
            // An empty list applies no restriction and hands back the input list itself.
            return if(statuses.isEmpty()) transactions
            else transactions.filter { statuses.contains(it.status) }
    }
}
