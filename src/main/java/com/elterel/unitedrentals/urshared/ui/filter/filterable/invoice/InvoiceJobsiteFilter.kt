/*
 * Keeps invoices whose jobsite id exactly matches one of the given ids, with case mattering; an
 * empty id list disables the filter and returns the input unchanged.
 */
package com.elterel.unitedrentals.urshared.ui.filter.filterable.invoice

import com.elterel.unitedrentals.urshared.invoices.entity.Invoice

data class InvoiceJobsiteFilter(val jobsiteIds: List<String>) : FilterableInvoice {
    override fun filter(invoices: List<Invoice>): List<Invoice> {
        if (jobsiteIds.isEmpty()) return invoices

        return invoices.filter {
            jobsiteIds.contains(it.jobsite.id)
        }
    }

    override fun type(): InvoiceFilterType = InvoiceFilterType.JOBSITE
}
