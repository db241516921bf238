/*
 * Declares the invoice filter contract, fixing the data type to Invoice and the type tag to
 * InvoiceFilterType. Its Factory builds each concrete filter from the values the user picked.
 * Every factory method returns the interface type, so callers never depend on the concrete class
 * chosen behind it.
 */
package com.elterel.unitedrentals.urshared.ui.filter.filterable.invoice

import com.elterel.unitedrentals.urshared.invoices.entity.Invoice
import com.elterel.unitedrentals.urshared.invoices.entity.InvoiceStatus
import com.elterel.unitedrentals.urshared.ui.filter.filterable.Filterable
import kotlinx.datetime.LocalDate

interface FilterableInvoice : Filterable<Invoice, InvoiceFilterType> {
    object Factory {
        fun createForStatus(statuses: List<InvoiceStatus>): FilterableInvoice {
            return InvoiceStatusFilter(statuses)
        }

        fun createForInvoiceType(invoiceTypes: List<String>): FilterableInvoice {
            return InvoiceTypeFilter(invoiceTypes)
        }

        fun createForJobsite(jobsiteIds: List<String>): FilterableInvoice {
            return InvoiceJobsiteFilter(jobsiteIds)
        }

        fun createForPurchaseOrder(purchaseOrderIds: List<String>): FilterableInvoice {
            return InvoicePurchaseOrderFilter(purchaseOrderIds)
        }

        fun createForOrderedBy(orderedByIds: List<String>): FilterableInvoice {
            return InvoiceOrderedByFilter(orderedByIds)
        }

        /**
         * Either bound may be null; the resulting filter treats a null bound as open on that side,
         * and both null as no filtering at all.
         */
        fun createForDateRange(from: LocalDate?, to: LocalDate?): FilterableInvoice {
            return InvoiceDateRangeFilter(from, to)
        }

        fun createForBalanceRange(min: Double?, max: Double?): FilterableInvoice {
            return InvoiceBalanceRangeFilter(min, max)
        }
    }
}
