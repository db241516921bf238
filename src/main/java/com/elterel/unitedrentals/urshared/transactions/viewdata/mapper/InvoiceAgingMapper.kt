package com.elterel.unitedrentals.urshared.transactions.viewdata.mapper

import com.elterel.unitedrentals.urshared.invoices.entity.Invoice
import com.elterel.unitedrentals.urshared.invoices.entity.InvoiceStatus
import com.elterel.unitedrentals.urshared.invoices.entity.currencyCode
import com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard.InvoiceAgingData
import com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard.InvoiceAgingInvoices

/**
 * Mapper for converting invoices to invoice aging data or categorized invoices.
 */
class InvoiceAgingMapper {

    /**
     * Maps a list of invoices to aggregated invoice aging data.
     *
     * @param invoices The list of invoices to aggregate
     * @return Aggregated invoice aging data
     */
    fun mapInvoicesToAgingData(invoices: List<Invoice>): InvoiceAgingData {
        // Totals reuse the categorization, so each bucket sum and the credit sum match the lists
        // from mapInvoicesToAgingInvoices.
        val categorized = mapInvoicesToAgingInvoices(invoices)
        // Currency comes from the first invoice only. An empty list gives an empty currency code
        // and all sums of zero.
        return InvoiceAgingData(
            totalCount = categorized.nonCreditCount,
            days0to30 = categorized.days0to30.sumOf { it.amountSummary.balance },
            days31to60 = categorized.days31to60.sumOf { it.amountSummary.balance },
            days61to90 = categorized.days61to90.sumOf { it.amountSummary.balance },
            days91to120 = categorized.days91to120.sumOf { it.amountSummary.balance },
            days121Plus = categorized.days121Plus.sumOf { it.amountSummary.balance },
            credits = categorized.credits.sumOf { it.amountSummary.balance },
            currency = invoices.firstOrNull()?.currencyCode.orEmpty()
        )
    }

    /**
     * Maps a list of invoices to categorized invoices by aging bucket.
     *
     * @param invoices The list of invoices to categorize
     * @return Categorized invoices by age and credit status
     */
    fun mapInvoicesToAgingInvoices(invoices: List<Invoice>): InvoiceAgingInvoices {
        // Invoices whose status is not in UNPAID_STATUSES are dropped completely, from both the
        // age buckets and the credits.
        val unpaidInvoices = invoices.filter { it.status in UNPAID_STATUSES }
        // Filtering and filterNot on one predicate put every unpaid invoice in exactly one list. A
        // negative balance goes to credits, never to an age bucket.
        val credits = unpaidInvoices.filter { it.amountSummary.isBalanceNegative() }
        val openInvoices = unpaidInvoices.filterNot { it.amountSummary.isBalanceNegative() }

        // The ranges cover every age without overlap. Ages below zero also land in 0-30.
        return InvoiceAgingInvoices(
            days0to30 = openInvoices.filter { it.invoiceAge() <= 30 },
            days31to60 = openInvoices.filter { it.invoiceAge() in 31..60 },
            days61to90 = openInvoices.filter { it.invoiceAge() in 61..90 },
            days91to120 = openInvoices.filter { it.invoiceAge() in 91..120 },
            days121Plus = openInvoices.filter { it.invoiceAge() >= 121 },
            credits = credits
        )
    }

    /**
     * A missing daysOld counts as 0, so that invoice lands in the 0-30 bucket.
     */
    private fun Invoice.invoiceAge(): Int = daysOld ?: 0

    companion object {
        val UNPAID_STATUSES = listOf(
            InvoiceStatus.Unpaid,
            InvoiceStatus.PaymentInProgress,
            InvoiceStatus.RemainingPaymentInProgress,
            InvoiceStatus.PartiallyPaid
        )
    }
}
