package com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard

import com.elterel.unitedrentals.urshared.invoices.entity.Invoice

/**
 * Invoices organized by aging bucket.
 */
data class InvoiceAgingInvoices(
    val days0to30: List<Invoice>,
    val days31to60: List<Invoice>,
    val days61to90: List<Invoice>,
    val days91to120: List<Invoice>,
    val days121Plus: List<Invoice>,
    val credits: List<Invoice>,
) {
    /**
     * All non-credit invoices across all buckets.
     */
    val nonCreditInvoices: List<Invoice>
        get() = days0to30 + days31to60 + days61to90 + days91to120 + days121Plus

    /**
     * Total count of all invoices including credits.
     */
    val totalCount: Int
        get() = nonCreditCount + credits.size

    /**
     * Count of non-credit invoices only.
     */
    val nonCreditCount: Int
        get() = nonCreditInvoices.size
}
