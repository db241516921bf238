/*
 * Turns invoices and transactions into a SmartBriefingMissingPoGroups for display. build drops
 * transactions without a transId, keeps one per transId, and splits reservations from the rest. It
 * then maps each group to view items and sorts every list with numberAwareComparator. Invoice
 * items get a localized status, a formatted date and balance, and trimmed address lines. Equipment
 * items pass their dates through unformatted and take orderedBy from rental details, falling back
 * to the request's requester.
 */
package com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard

import com.elterel.unitedrentals.urshared.app.presentation.translation.BaseLocalizedViewData
import com.elterel.unitedrentals.urshared.app.presentation.translation.SharedTextProvider
import com.elterel.unitedrentals.urshared.app.utils.SharedCurrencyFormatter
import com.elterel.unitedrentals.urshared.app.utils.SharedDateFormatter
import com.elterel.unitedrentals.urshared.app.utils.SharedDateTimeFormat
import com.elterel.unitedrentals.urshared.invoices.entity.Invoice
import com.elterel.unitedrentals.urshared.invoices.entity.InvoiceStatus
import com.elterel.unitedrentals.urshared.transactions.entity.Address
import com.elterel.unitedrentals.urshared.transactions.entity.Transaction
import com.elterel.unitedrentals.urshared.transactions.entity.TransactionType
import kotlinx.datetime.TimeZone
import kotlinx.datetime.atStartOfDayIn

class SmartBriefingMissingPoGroupsFactory(
    sharedTextProvider: SharedTextProvider,
    private val dateFormatter: SharedDateFormatter,
    private val sharedCurrencyFormatter: SharedCurrencyFormatter
) : BaseLocalizedViewData(sharedTextProvider) {

    fun build(
        invoices: List<Invoice>,
        equipment: List<Transaction>
    ): SmartBriefingMissingPoGroups {
        // Null and blank ids are removed first, so they never compete for a distinctBy key; for a
        // repeated transId, only the first transaction in input order is kept.
        val uniqueEquipment = equipment
            .filter { !it.transId.isNullOrBlank() }
            .distinctBy { it.transId }
        // partition puts matches first: RESERVATION goes to reservations, and every other type
        // goes to rentals.
        val (reservations, rentals) = uniqueEquipment.partition { it.transType == TransactionType.RESERVATION }

        // Invoices are not deduplicated, unlike equipment; invoices sort by invoiceNumber and both
        // equipment lists by contractId.
        return SmartBriefingMissingPoGroups(
            invoices = invoices
                .map { it.toMissingPoItem() }
                .sortedWith(compareBy(numberAwareComparator) { it.invoiceNumber }),
            rentals = rentals
                .map { it.toMissingPoItem() }
                .sortedWith(compareBy(numberAwareComparator) { it.contractId }),
            reservations = reservations
                .map { it.toMissingPoItem() }
                .sortedWith(compareBy(numberAwareComparator) { it.contractId })
        )
    }

    private fun Invoice.toMissingPoItem(): SmartBriefingMissingPoInvoiceItem {
        // The same zone both turns the date into start-of-day and formats it, so the shown day
        // stays the invoice's own date.
        val zone = TimeZone.currentSystemDefault()
        return SmartBriefingMissingPoInvoiceItem(
            invoiceNumber = numberFormatted,
            composedId = invoiceId.composedId,
            typeText = typeDescription,
            jobsiteName = jobsite.name,
            statusText = status.displayText(),
            orderedBy = orderedBy,
            dateText = dateFormatter.formatDate(
                date = date.atStartOfDayIn(zone),
                pattern = SharedDateTimeFormat.DATE_ONLY,
                timeZone = zone
            ),
            outstandingBalanceText = sharedCurrencyFormatter.formatWithParenthesesNegative(
                amount = amountSummary.balance,
                currencyCode = amountSummary.currency.currencyCode
            ),
            addressLines = jobsite.address.toDisplayLines()
        )
    }

    private fun Address.toDisplayLines(): List<String> {
        // Example: city " Austin ", state "TX", zip "78701" gives "Austin, TX 78701"; the comma is
        // added only when state is non-blank, and empty parts are dropped from the join.
        val cityState = listOfNotNull(
            city.trim().takeIf { it.isNotEmpty() }?.plus(",".takeIf { state.isNotBlank() }.orEmpty()),
            state.trim().takeIf { it.isNotEmpty() },
            zip.trim().takeIf { it.isNotEmpty() }
        ).joinToString(" ")

        // Empty entries, such as a null address2 or an all-blank cityState, are removed, so the
        // result has zero to three lines.
        return listOf(
            address1.trim(),
            address2?.trim().orEmpty(),
            cityState
        ).filter { it.isNotEmpty() }
    }

    /**
     * The contractId fallback to empty is not reached from build, which filters out blank
     * transIds; orderedBy is null when neither source has a name.
     */
    private fun Transaction.toMissingPoItem() = SmartBriefingMissingPoEquipmentItem(
        transactionId = id,
        contractId = transId.orEmpty(),
        isReservation = transType == TransactionType.RESERVATION,
        startDateTime = startDateTime,
        returnDateTime = returnDateTime,
        jobsiteName = jobsite?.name,
        orderedBy = rentalDetails?.orderedBy?.name ?: requestDetails?.requester?.name
    )

    /**
     * Unpaid maps to the "open" key, not a "unpaid" one; the when has no else, so a new
     * InvoiceStatus must be added here.
     */
    private fun InvoiceStatus.displayText(): String = when (this) {
        InvoiceStatus.Unpaid -> "invoice_status_open".localized()
        InvoiceStatus.Paid -> "invoice_status_paid".localized()
        InvoiceStatus.PaymentInProgress -> "invoice_status_open_in_progress".localized()
        InvoiceStatus.RemainingPaymentInProgress -> "invoice_status_partial_paid_in_progress".localized()
        InvoiceStatus.PartiallyPaid -> "invoice_status_partial_paid".localized()
    }

    private companion object {
        // Numeric values sort first by value, then the rest alphabetically
        val numberAwareComparator = Comparator<String> { left, right ->
            val leftNumber = left.toLongOrNull()
            val rightNumber = right.toLongOrNull()
            when {
                // Equal numbers such as "007" and "7" compare as equal, so the stable sort keeps
                // their input order.
                leftNumber != null && rightNumber != null -> leftNumber.compareTo(rightNumber)
                leftNumber != null -> -1
                rightNumber != null -> 1
                else -> left.compareTo(right)
            }
        }
    }
}
