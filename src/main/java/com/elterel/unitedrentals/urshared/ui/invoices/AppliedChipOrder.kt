/*
 * Sorts invoice filter chips by a fixed rank of filter kind: status, type, date range, balance
 * range, jobsite, purchase order, then ordered-by.
 */
package com.elterel.unitedrentals.urshared.ui.invoices

import com.elterel.unitedrentals.urshared.ui.filter.filterable.invoice.FilterableInvoice
import com.elterel.unitedrentals.urshared.ui.filter.filterable.invoice.InvoiceBalanceRangeFilter
import com.elterel.unitedrentals.urshared.ui.filter.filterable.invoice.InvoiceDateRangeFilter
import com.elterel.unitedrentals.urshared.ui.filter.filterable.invoice.InvoiceJobsiteFilter
import com.elterel.unitedrentals.urshared.ui.filter.filterable.invoice.InvoiceOrderedByFilter
import com.elterel.unitedrentals.urshared.ui.filter.filterable.invoice.InvoicePurchaseOrderFilter
import com.elterel.unitedrentals.urshared.ui.filter.filterable.invoice.InvoiceStatusFilter
import com.elterel.unitedrentals.urshared.ui.filter.filterable.invoice.InvoiceTypeFilter

import kotlin.comparisons.compareValues

private class AppliedChipOrder : Comparator<FilterableInvoice> {
    override fun compare(a: FilterableInvoice, b: FilterableInvoice): Int {
        // Each side is mapped to a rank. Any other FilterableInvoice kind gets 99, so it sorts
        // after every listed kind, and two such kinds compare equal.
        val ai = when (a) {
            is InvoiceStatusFilter -> 0; is InvoiceTypeFilter -> 1; is InvoiceDateRangeFilter -> 2
            is InvoiceBalanceRangeFilter -> 3; is InvoiceJobsiteFilter -> 4; is InvoicePurchaseOrderFilter -> 5
            is InvoiceOrderedByFilter -> 6; else -> 99
        }
        val bi = when (b) {
            is InvoiceStatusFilter -> 0; is InvoiceTypeFilter -> 1; is InvoiceDateRangeFilter -> 2
            is InvoiceBalanceRangeFilter -> 3; is InvoiceJobsiteFilter -> 4; is InvoicePurchaseOrderFilter -> 5
            is InvoiceOrderedByFilter -> 6; else -> 99
        }
        // Ranks are compared in ascending order. For example, a jobsite filter (4) against a
        // status filter (0) gives a positive result, which places status first. Two filters of the
        // same kind return 0, so a stable sort keeps them in their input order.
        return compareValues(ai, bi)
    }
}
