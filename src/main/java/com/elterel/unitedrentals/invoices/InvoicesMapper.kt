/*
 * Turns a shared Invoice entity into a flat InvoiceListItem whose fields are mostly display
 * strings. mapFromInvoice is the single entry point. It reads the default account from
 * AccountRepository to label the account id and formats amounts through toInvoiceCurrencyString,
 * so negatives show in parentheses. It then calls private helpers that pick a map link and
 * classify the invoice as credit or inactive. The class keeps no mutable state between calls.
 */
package com.elterel.unitedrentals.invoices

import com.elterel.unitedrentals.entities.accounts.AccountRepository
import com.elterel.unitedrentals.infrastructure.time.millisAtStartOfDay
import com.elterel.unitedrentals.invoices.formatter.InvoicesNumberFormatter
import com.elterel.unitedrentals.urshared.app.utils.SharedPhoneFormatter
import com.elterel.unitedrentals.urshared.branches.entity.Branch
import com.elterel.unitedrentals.urshared.invoices.entity.Invoice
import com.elterel.unitedrentals.urshared.invoices.entity.InvoiceStatus
import com.elterel.unitedrentals.urshared.invoices.entity.InvoiceType
import com.elterel.unitedrentals.urshared.invoices.entity.getCurrencyCode
import com.elterel.unitedrentals.util.MapLinkBuilder
import com.elterel.unitedrentals.util.extensions.areCoordinatesValid

import java.util.UUID

open class InvoicesMapper(
    private val mapLinkBuilder: MapLinkBuilder,
    private val accountRepository: AccountRepository,
    private val phoneFormatter: SharedPhoneFormatter,
) {
    /**
     * Balance and amount each appear twice in the result, once as parenthesised currency text and
     * once as raw numbers in balanceValue and amountValue. statusDisplayName comes from the cached
     * row data, not from the status enum.
     */
    fun mapFromInvoice(invoiceData: Invoice): InvoiceListItem {
        val branch = invoiceData.branch
        val defaultAccount = accountRepository.getDefaultAccount()
        // The account label gets the default account's name appended only when the invoice belongs
        // to that account. For example, account id "1001" with a default account "1001" named
        // "North" gives "1001-North", and any other id passes through unchanged. A null default
        // account never matches.
        val formattedAccountID =
            if (defaultAccount?.id?.value == invoiceData.accountId) {
                "${invoiceData.accountId}-${defaultAccount.name}"
            } else {
                invoiceData.accountId
            }

        // The unique id is a fresh random UUID on every call, so mapping the same invoice twice
        // yields differing items. Branch fields fall back to empty strings when the branch is
        // null.
        return InvoiceListItem(
            invoiceId = InvoiceListItemId(
                invoiceData.invoiceId.id,
                invoiceData.invoiceId.sequenceId,
                invoiceData.invoiceId.isCorrectId(),
            ),
            number = InvoicesNumberFormatter.getNumber(invoiceData),
            typeDescription = invoiceData.typeDescription,
            type = invoiceData.type.type,
            accountIdName = formattedAccountID,
            accountName = invoiceData.accountName,
            jobsiteName = invoiceData.jobsite.name,
            jobsiteAddress = invoiceData.jobsite.address.address1,
            jobsiteCity = invoiceData.jobsite.address.city,
            jobsiteState = invoiceData.jobsite.address.state,
            jobsiteZip = invoiceData.jobsite.address.zip,
            po = invoiceData.po,
            orderedBy = invoiceData.orderedBy,
            statusDisplayName = getStatusName(invoiceData.cachedInvoiceRowData?.statusBodyLine),
            status = invoiceData.status,
            balance = invoiceData.amountSummary.balance.toInvoiceCurrencyString(
                false,
                invoiceData.getCurrencyCode()
            ),
            amount = invoiceData.amountSummary.amount.toInvoiceCurrencyString(
                false,
                invoiceData.getCurrencyCode(),
            ),
            currency = invoiceData.amountSummary.currency.name,
            dateInMillis = invoiceData.date.millisAtStartOfDay(),
            balanceValue = invoiceData.amountSummary.balance,
            amountValue = invoiceData.amountSummary.amount,
            statusCode = invoiceData.originalStatusCode,
            branchPhone = branch?.let { phoneFormatter.formatPhone(it.phoneNumber, it.countryCode) } ?: "",
            branchAddress1 = branch?.address?.address1 ?: "",
            branchAddress2 = branch?.address?.address2 ?: "",
            branchCity = branch?.address?.city ?: "",
            branchState = branch?.address?.state ?: "",
            branchLatitude = branch?.location?.latitude?.toString() ?: "",
            branchLongitude = branch?.location?.longitude?.toString() ?: "",
            branchType = branch?.businessType ?: "",
            typeCode = invoiceData.type.type?.name?.uppercase() ?: "",
            jobsiteId = invoiceData.jobsite.id,
            updatablePo = invoiceData.updatablePo,
            roadMapUrl = buildRoadMapUrl(branch),
            isCreditInvoice = isCreditInvoice(invoiceData),
            isInactive = isNonCreditNegative(invoiceData),
            achPaymentRequired = invoiceData.achPaymentRequired,
            uniqueId = UUID.randomUUID().toString(),
            pdfUnavailable = invoiceData.possibleToViewSharePDF.not(),
            accountId = invoiceData.accountId,
            countryCode = branch?.countryCode ?: "",
            invoiceRowData = invoiceData.cachedInvoiceRowData,
        )
    }

    // Keeps only the status text that follows the "label:" prefix.
    private fun getStatusName(statusDisplayName: String?): String =
        statusDisplayName?.substringAfter(":")?.trim() ?: ""

    /**
     * Builds a small road map link for the branch, preferring coordinates over the street address.
     */
    private fun buildRoadMapUrl(branch: Branch?): String {
        val location = branch?.location
        val address = branch?.address

        return when {
            // Coordinates are used only when a location exists and areCoordinatesValid accepts the
            // latitude and longitude in string form. Otherwise the address is tried, even if a
            // location is present.
            location != null &&
                areCoordinatesValid(location.latitude.toString(), location.longitude.toString()) -> {
                mapLinkBuilder.buildRoadMapUrl(
                    location.latitude.toString(),
                    location.longitude.toString(),
                    useSmallMap = true
                )
            }

            // When address2 is missing, an empty string is passed in its place. With neither a
            // location nor an address, including a null branch, the result is an empty string.
            address != null -> {
                mapLinkBuilder
                    .buildRoadMapUrl(address.address1, address.address2 ?: "", useSmallMap = true)
            }

            else -> ""
        }
    }

    /**
     * A credit invoice is a CreditMemo whose relevant total is zero or below: paid invoices are
     * judged by amount, and all others by balance. For example, an open credit memo with balance
     * -40.0 is credit, and so is a paid one with amount 0.0.
     */
    private fun isCreditInvoice(invoice: Invoice) =
        (
            if (invoice.status == InvoiceStatus.Paid) {
                invoice.amountSummary.amount <= 0
            } else {
                invoice.amountSummary.balance <= 0
            }
            ) && invoice.type.type == InvoiceType.CreditMemo

    /**
     * This mirrors isCreditInvoice with a strict comparison and the opposite type test. It flags
     * non-CreditMemo invoices whose relevant total is below zero, so the two results are never
     * both true. A zero total gives false here. The result is stored as isInactive.
     */
    private fun isNonCreditNegative(invoice: Invoice) =
        (
            if (invoice.status == InvoiceStatus.Paid) {
                invoice.amountSummary.amount < 0
            } else {
                invoice.amountSummary.balance < 0
            }
            ) && invoice.type.type != InvoiceType.CreditMemo
}
