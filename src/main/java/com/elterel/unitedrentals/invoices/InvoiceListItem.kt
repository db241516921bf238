/*
 * Models one invoice row in a list, holding display-ready strings alongside numeric balance and
 * amount values, a status, and flags for selection and search. Its methods build display text by
 * joining the non-empty branch and jobsite parts. They also decide which actions apply (payment,
 * sharing, PO editing, credit handling) by combining the status, the inactive and PDF flags, and
 * the checks on the invoice id.
 */
package com.elterel.unitedrentals.invoices

import com.elterel.unitedrentals.urshared.invoices.entity.InvoiceStatus
import com.elterel.unitedrentals.urshared.invoices.entity.InvoiceType
import com.elterel.unitedrentals.urshared.ui.invoices.InvoiceRowData

data class InvoiceListItem(
    val invoiceId: InvoiceListItemId,
    val number: String,
    val typeDescription: String,
    val type: InvoiceType?,
    val accountIdName: String,
    val accountName: String,
    val jobsiteName: String,
    val jobsiteAddress: String,
    val jobsiteCity: String,
    val jobsiteState: String,
    val jobsiteZip: String,
    val po: String,
    val orderedBy: String,
    val statusDisplayName: String,
    val status: InvoiceStatus,
    val balance: String,
    val amount: String,
    val currency: String,
    val dateInMillis: Long,
    val balanceValue: Double,
    val amountValue: Double,
    val statusCode: String,
    val branchPhone: String,
    val branchAddress1: String,
    val branchAddress2: String,
    val branchCity: String,
    val branchState: String,
    val branchLatitude: String,
    val branchLongitude: String,
    val branchType: String,
    val isSelected: Boolean = false,
    val isSelectionEnabled: Boolean = true,
    val typeCode: String,
    val jobsiteId: String,
    val updatablePo: Boolean,
    val roadMapUrl: String,
    val isCreditInvoice: Boolean,
    val isInactive: Boolean,
    val achPaymentRequired: Boolean,
    val uniqueId: String,
    val pdfUnavailable: Boolean,
    val accountId: String,
    val searchQuery: String = "",
    val prevIsSelectionEnabled: Boolean = true,
    val countryCode: String,
    val formattedDate: String = "",
    val invoiceRowData: InvoiceRowData? = null,
    // Why a credit can't be applied, and its detail line; shown in the credit section of the
    // details. Null when there is nothing to show.
    val restrictedCreditReason: String? = null,
    val restrictedCreditDetail: String? = null
) {

    fun isWorkOrder() = type == InvoiceType.WorkOrder

    // Skips blank lines before joining, so "12 Main St" with an empty second line gives "12 Main
    // St" with no trailing space.
    fun branchAddress(): String {
        return listOf(
            branchAddress1, branchAddress2
        ).filter {
            it.isNotBlank()
        }.joinToString(" ")
    }

    // A missing city or state drops the comma, so only "TX" gives "TX".
    fun branchCityState(): String {
        return listOf(
            branchCity, branchState
        ).filter {
            it.isNotBlank()
        }.joinToString(", ")
    }

    // Uses isNotEmpty rather than isNotBlank, so a whitespace-only street is still kept and
    // followed by ", ".
    fun jobsiteAddress() = mutableListOf<String>().apply {
        if (jobsiteAddress.isNotEmpty()) {
            add(jobsiteAddress)
        }
    }.apply {
        val cityState = jobsiteCityStateZipString()
        if(cityState.isNotEmpty()) {
            add(cityState)
        }
    }.joinToString(", ")

    // State and zip are added first so that the city step below can tell whether anything follows
    // it.
    private fun jobsiteCityStateZipString() = mutableListOf<String>().apply {
        if (jobsiteState.isNotEmpty()) {
            add(jobsiteState)
        }
        if (jobsiteZip.isNotEmpty()) {
            add(jobsiteZip)
        }
        if (jobsiteCity.isNotEmpty()) {
            // The city is inserted at the front, with a comma only when state or zip follow:
            // "Austin", "TX", "78701" gives "Austin, TX 78701", while "Austin" alone stays
            // "Austin".
            add(0, if (this.isNotEmpty()) { "$jobsiteCity," } else  { jobsiteCity })
        }
    }.joinToString(" ")

    // True only when both address lines and the branch type are empty; phone, city and coordinates
    // are not considered.
    fun isBranchUnavailable(): Boolean {
        return branchAddress1.isEmpty() && branchAddress2.isEmpty() && branchType.isEmpty()
    }

    // Allowed only for Unpaid or PartiallyPaid invoices that are active and whose id passes
    // isCorrect.
    fun isPaymentAvailable(): Boolean {
        return listOf(
            InvoiceStatus.Unpaid,
            InvoiceStatus.PartiallyPaid
        ).contains(status)
                && isInactive.not()
                && invoiceId.isCorrect
    }

    fun isShareable(): Boolean {
        return isInactive.not()
                && isShareableBalance()
                && invoiceId.isCorrect
                && pdfUnavailable.not()
    }

    // Paid invoices are judged by their amount, all others by their remaining balance; a negative
    // value blocks sharing.
    private fun isShareableBalance(): Boolean = if (status == InvoiceStatus.Paid) {
        amountValue >= 0.0
    } else {
        balanceValue >= 0.0
    }

    fun isEditPoAvailable(): Boolean = invoiceId.sequenceId.isNotEmpty() && updatablePo

    // A credit invoice counts as applied once it is Paid or has a payment in progress.
    fun wasCreditApplied(): Boolean {
        return listOf(
            InvoiceStatus.Paid,
            InvoiceStatus.RemainingPaymentInProgress,
            InvoiceStatus.PaymentInProgress
        ).contains(status)
                && isCreditInvoice
    }

    fun wasCreditAppliedOrIncorrectCredit(): Boolean = isIncorrectCredit() || wasCreditApplied()

    fun isIncorrectCredit(): Boolean = isCreditInvoice && !invoiceId.isCorrect

    fun isClosed(): Boolean = status == InvoiceStatus.Paid

    // Uppercases the code and hides EUR and GBP as an empty string; any other code, such as "usd",
    // shows as "USD".
    val currencyTextToDisplay: String
        get() = currency
            .uppercase()
            .let { if(it == "EUR" || it == "GBP") "" else it }
}
