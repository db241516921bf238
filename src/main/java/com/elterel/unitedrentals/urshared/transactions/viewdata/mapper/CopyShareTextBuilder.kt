/*
 * Turns transactions, branches, jobsites and invoice values into plain multi-line text, one line
 * per fact. Each public method collects its lines in order and joins them with "\n", so the order
 * of the adds is the order of the lines. Labels come from localized keys provided by the base
 * class, and status text comes from statusMapper. Dates go through formatDate, which gives ""
 * instead of throwing, and phone numbers go through phoneFormatter. Reservations and other
 * transaction types get different line sets, chosen by transType. The class keeps no state beyond
 * its injected collaborators, so the methods can be called in any order.
 */
package com.elterel.unitedrentals.urshared.transactions.viewdata.mapper

import com.elterel.unitedrentals.urshared.app.presentation.translation.BaseLocalizedViewData
import com.elterel.unitedrentals.urshared.app.presentation.translation.SharedTextProvider
import com.elterel.unitedrentals.urshared.app.utils.MapsLinkBuilder
import com.elterel.unitedrentals.urshared.app.utils.SharedDateFormatter
import com.elterel.unitedrentals.urshared.app.utils.SharedDateTimeFormat
import com.elterel.unitedrentals.urshared.app.utils.SharedPhoneFormatter
import com.elterel.unitedrentals.urshared.branches.entity.Branch
import com.elterel.unitedrentals.urshared.feature.order.verify.entity.ReservationVerificationResult
import com.elterel.unitedrentals.urshared.transactions.entity.Jobsite
import com.elterel.unitedrentals.urshared.transactions.entity.Transaction
import com.elterel.unitedrentals.urshared.transactions.entity.TransactionStatus
import com.elterel.unitedrentals.urshared.transactions.entity.TransactionType
import com.elterel.unitedrentals.urshared.transactions.viewdata.UpcomingListItem
import kotlin.time.Instant
import kotlinx.datetime.TimeZone

/**
 * Builds multi-line plain-text strings for clipboard copy and share sheet actions.
 *
 * Pure Kotlin — no Compose or platform dependencies.
 * Reuses [StatusViewDataMapper] for display-ready status strings.
 */
class CopyShareTextBuilder(
    private val dateFormatter: SharedDateFormatter,
    private val statusMapper: StatusViewDataMapper,
    private val phoneFormatter: SharedPhoneFormatter,
    textProvider: SharedTextProvider,
) : BaseLocalizedViewData(textProvider) {

    /**
     * Drops null, empty and whitespace-only values, so helpers that return "" or null leave no
     * empty line in the list item text.
     */
    private fun MutableList<String>.addIfNotBlank(value: String?) {
        value?.takeIf { it.isNotBlank() }?.let { add(it) }
    }

    // ---- Transactions List Item Tapped ----

    fun equipmentListItem(transaction: Transaction): String {
        val isReservation = transaction.transType == TransactionType.RESERVATION

        // Reservations show header, name, quantity, status and branch pickup instruction; every
        // other type shows return date, status, tickets and bulk pickup quantities instead.
        return if (isReservation) {
            buildList {
                // headerText returns "" when the relevant id is null, and that line is then
                // skipped.
                addIfNotBlank(headerText(transaction))
                addIfNotBlank(transaction.name)
                addIfNotBlank(quantityReservationText(transaction))
                addIfNotBlank(equipmentStatusText(transaction))
                addIfNotBlank(reservationInstructionText(transaction))
            }.joinToString("\n")
        } else {
            buildList {
                addIfNotBlank(headerText(transaction))
                addIfNotBlank(transaction.name)
                // When the return date cannot be formatted this line is just the trimmed label,
                // which is not blank and so is still added.
                addIfNotBlank(returnDateStatusText(transaction))
                addIfNotBlank(equipmentStatusText(transaction))
                // This single entry can hold two lines, service ticket then pickup ticket, already
                // joined with "\n".
                addIfNotBlank(requestTicketText(transaction))
                // This line and the next are either both present or both absent, since both depend
                // on showQuantities.
                addIfNotBlank(quantityOnPickupText(transaction))
                addIfNotBlank(quantityOnRentText(transaction))
            }.joinToString("\n")
        }
    }

    // ---- Upcoming List Item Tapped ----

    fun upcomingListItem(item: UpcomingListItem): String = buildList {
        // Unlike equipmentListItem, nothing here is filtered for blankness: name and status are
        // always added, and the optional fields are added whenever they are non-null, even if
        // empty.
        add(item.equipmentName.text)
        item.jobsiteName?.text?.let { add(it) }
        add(item.equipmentStatus.text)
        item.serviceTicket?.text?.let { add(it) }
        item.pickupTicket?.text?.let { add(it) }
        item.reservationInstruction?.text?.let { add(it) }
    }.joinToString("\n")

    // ---- Equipment Details Name Header ----

    fun equipmentDetailsNameHeader(transaction: Transaction): String = buildList {
        // For reservations: name only (no Equipment ID)
        // For rentals: Equipment ID on separate line, then name
        if (transaction.transType != TransactionType.RESERVATION) {
            // The Equipment ID line is omitted when equipmentId is null, leaving just the name.
            transaction.equipmentId?.let { add("${localized("equipment_id")}: $it") }
        }
        add(transaction.name)
    }.joinToString("\n")

    // ---- Equipment Details Status Header ----

    fun equipmentDetailsStatusHeader(transaction: Transaction): String {
        val isReservation = transaction.transType == TransactionType.RESERVATION

        return buildList {
            if (isReservation) {
                // This is non-null only for RESERVED_FOR_BRANCH_PICKUP, so other reservations get
                // no pickup line.
                val formattedDate = getTransactionPickupFormattedDate(transaction)
                formattedDate?.let {
                    add("${localized("pickup_at_branch")}: $it")
                }

                // Only the text part of the mapper result is used; it is trimmed and uppercased so
                // it reads as a heading line.
                val (statusText, _) = statusMapper.equipmentStatus(transaction)
                add(statusText.trim().uppercase())

                // At most one verification line is added; any other result value, including null,
                // adds none.
                val isReadyForVerification = transaction.reservationVerificationStatus == ReservationVerificationResult.AVAILABLE
                if (isReadyForVerification) {
                    add(localized("ready_for_verification"))
                } else if (transaction.reservationVerificationStatus == ReservationVerificationResult.UNAVAILABLE) {
                    add(localized("verification_required"))
                } else if (transaction.reservationVerificationStatus == ReservationVerificationResult.CONFIRMED) {
                    add(localized("verified_reservation"))
                }
            } else {
                // If returnDateTime is null or fails to format, the line becomes the label
                // followed by ": " and nothing after it.
                val returnDate = formatDate(transaction.returnDateTime, SharedDateTimeFormat.DATE_AND_TIME, TimeZone.currentSystemDefault())
                add("${localized("on_rent_est_return")}: $returnDate")

                val (statusText, _) = statusMapper.equipmentStatus(transaction)
                add(statusText.trim().uppercase())

                // Only the first service request is shown, and only when its id is not blank.
                transaction.serviceRequests?.firstOrNull()?.serviceRequestId?.takeIf { it.isNotBlank() }?.let {
                    add("${localized("service_ticket")} # $it")
                }

                transaction.pickupId?.takeIf { it.isNotBlank() }?.let {
                    add("${localized("pickup_ticket")} # $it")
                }

                // Omitted when the mapper returns null.
                statusMapper.deliveryStatus(transaction)?.let { add(it) }

                // Same branch pickup rule as for reservations, but placed after tickets and
                // delivery status for rentals.
                getTransactionPickupFormattedDate(transaction)?.let { date ->
                    add("${localized("pickup_at_branch")}: $date")
                }

                // Both quantity lines appear only for bulk rentals scheduled for pickup.
                if (showQuantities(transaction)) {
                    add("${localized("quantity_on_pickup")}: ${transaction.quantityOnPickup}")
                    add("${localized("quantity_on_rent")}: ${transaction.quantityOnRent}")
                }

                transaction.jobsite?.name?.let { add(it) }
            }
        }.joinToString("\n")
    }

    /**
     * Returns null unless the status is RESERVED_FOR_BRANCH_PICKUP; otherwise it gives "<date>
     * <at> <time>", with the date and time of startDateTime formatted separately in the system
     * time zone.
     */
    private fun getTransactionPickupFormattedDate(transaction: Transaction): String? {
        val isBranchPickup = transaction.transactionStatus == TransactionStatus.RESERVED_FOR_BRANCH_PICKUP
        if (!isBranchPickup) return null

        val date = formatDate(transaction.startDateTime, SharedDateTimeFormat.DATE_ONLY, TimeZone.currentSystemDefault())
        val time = formatDate(transaction.startDateTime, SharedDateTimeFormat.TIME_ONLY, TimeZone.currentSystemDefault())
        val at = localized("at")
        return "$date $at $time"
    }

    // ---- Section Summaries ----

    fun contractSection(transaction: Transaction): String {
        // Either end of the duration may be "" when missing, giving a line such as "label:  -
        // <return>".
        val startFormatted = formatDate(transaction.startDateTime, SharedDateTimeFormat.DATE_AND_TIME, TimeZone.currentSystemDefault())
        val returnFormatted = formatDate(transaction.returnDateTime, SharedDateTimeFormat.DATE_AND_TIME, TimeZone.currentSystemDefault())
        return buildList {
            add(localized("contract").uppercase())
            // The contract id and purchase order lines are skipped when their values are null.
            transaction.transId?.let { add("${localized("contract_id")}: $it") }
            add("${localized("duration")}: $startFormatted - $returnFormatted")
            transaction.po?.let { add("${localized("purchase_order")}: $it") }
        }.joinToString("\n")
    }

    fun rentalDetailsSection(transaction: Transaction): String = buildList {
        add(localized("rental_details").uppercase())
        transaction.equipmentId?.let { add("${localized("equipment_id")}: $it") }
        // The pickup quantity line appears only when nothing is on rent. It reads
        // transaction.quantityOnPickup, while the rent line reads
        // transaction.quantity.quantityOnRent.
        if (transaction.quantity.quantityOnRent == 0) {
            add("${localized("quantity_on_pickup")}: ${transaction.quantityOnPickup}")
        }
        add("${localized("quantity_on_rent")}: ${transaction.quantity.quantityOnRent}")
    }.joinToString("\n")

    /**
     * This overload takes preformatted strings. The address and cityState are joined with ", " to
     * build the maps link, which is added even when they are blank.
     */
    fun rentalBranchSection(
        branchType: String,
        address: String,
        cityState: String,
        phoneNumber: String,
        countryCode: String,
    ): String = buildList {
        add(localized("rental_branch").uppercase())
        add(branchType)
        add(address)
        add(cityState)
        if (phoneNumber.isNotBlank()) {
            add(phoneFormatter.formatPhone(phoneNumber, countryCode))
        }
        // joinToString keeps empty entries, so this produces an empty line between the details and
        // the link.
        add("") // blank line before directions link
        add(MapsLinkBuilder.fromAddress("$address, $cityState"))
    }.joinToString("\n")

    /**
     * This overload builds the text from a Branch. Address lines appear only when branch.address
     * is non-null, and address2 is appended after a space when it is non-empty.
     */
    fun rentalBranchSection(branch: Branch): String = buildList {
        add(localized("rental_branch").uppercase())
        add(branch.businessType)
        branch.address?.let { branchAddress ->
            val fullAddress = if (!branchAddress.address2.isNullOrEmpty()) {
                "${branchAddress.address1} ${branchAddress.address2}"
            } else {
                branchAddress.address1
            }
            add(fullAddress)
            add("${branchAddress.city}, ${branchAddress.state}")
        }
        if (branch.phoneNumber.isNotBlank()) {
            add(phoneFormatter.formatPhone(branch.phoneNumber, branch.countryCode))
        }
        val location = branch.location
        // The link text uses address1, city, state and zip, with address2 left out.
        val googleMapsAddressLink = branch.address?.let { addr ->
            "${addr.address1}, ${addr.city}, ${addr.state} ${addr.zip}"
        }
        add("") // blank line before directions link
        // The address link wins whenever an address exists. Coordinates are used only when there
        // is no address and both latitude and longitude are non-null; otherwise the text ends with
        // the blank line.
        when {
            googleMapsAddressLink != null -> {
                add(MapsLinkBuilder.fromAddress(googleMapsAddressLink))
            }
            location?.latitude != null && location.longitude != null -> {
                add(MapsLinkBuilder.fromCoordinates(location.latitude.toString(), location.longitude.toString()))
            }
        }
    }.joinToString("\n")

    /**
     * Same duration rule as contractSection, but with a reservation number label and no purchase
     * order line.
     */
    fun reservationDetailsSection(transaction: Transaction): String {
        val startFormatted = formatDate(transaction.startDateTime, SharedDateTimeFormat.DATE_AND_TIME, TimeZone.currentSystemDefault())
        val returnFormatted = formatDate(transaction.returnDateTime, SharedDateTimeFormat.DATE_AND_TIME, TimeZone.currentSystemDefault())
        return buildList {
            add(localized("reservation_details").uppercase())
            transaction.transId?.let { add("${localized("reservation_number")}: $it") }
            add("${localized("duration")}: $startFormatted - $returnFormatted")
        }.joinToString("\n")
    }

    /**
     * The jobsite address is always present here, so the street, city and link lines are always
     * added.
     */
    fun deliveryAddressSection(jobsite: Jobsite): String = buildList {
        add(localized("delivery_address").uppercase())
        add(jobsite.name)
        jobsite.address.let { addr ->
            val street = if (!addr.address2.isNullOrEmpty()) "${addr.address1} ${addr.address2}" else addr.address1
            add(street)
            // This line puts two spaces before the zip, while the maps link below uses one.
            add("${addr.city}, ${addr.state}  ${addr.zip}")
            // The job phone is formatted with the address country as its country code, and skipped
            // when it is null or blank.
            jobsite.contactInfo.jobPhone?.takeIf { it.isNotBlank() }?.let {
                add(phoneFormatter.formatPhone(it, jobsite.address.country))
            }
            val googleMapsAddressLink = "${addr.address1}, ${addr.city}, ${addr.state} ${addr.zip}"
            add("") // blank line before directions link
            add(MapsLinkBuilder.fromAddress(googleMapsAddressLink))
        }
    }.joinToString("\n")

    /**
     * The quantity line is omitted when quantityOnRent is 0 or less.
     */
    fun equipmentDetailsSection(transaction: Transaction): String = buildList {
        add(localized("equipment_details").uppercase())
        add("${localized("cat_class")}: ${transaction.catClass}")
        if (transaction.quantity.quantityOnRent > 0) {
            add("${localized("quantity")}: ${transaction.quantity.quantityOnRent}")
        }
    }.joinToString("\n")

    // ---- Invoices List Item Tapped ----

    fun invoiceListItem(
        invoiceDate: String,
        invoiceNumber: String,
        invoiceType: String,
        jobsiteName: String,
        invoiceStatus: String,
        balanceWithCurrencySymbol: String,
        currencyAbbreviation: String,
    ): String = buildList {
        // The caller passes already formatted values; all six lines are always added in this fixed
        // order, so blank inputs still yield labelled lines.
        add(invoiceDate)
        add(invoiceNumber)
        add("${localized("type")}: $invoiceType")
        add("${localized("jobsite")}: $jobsiteName")
        add("${localized("status")}: $invoiceStatus")
        add("$balanceWithCurrencySymbol $currencyAbbreviation")
    }.joinToString("\n")

    /**
     * appendLine adds "\n", so this gives the same two-line shape as the list-joined sections.
     */
    fun invoiceBalanceSection(
        isOpen: Boolean,
        balanceWithCurrencySymbol: String,
        currencyAbbreviation: String,
    ): String = buildString {
        // Open invoices show the amount still owed; any other invoice shows the original balance
        // label.
        val header = if (isOpen) localized("balance_due") else localized("original_invoice_balance")
        appendLine(header.uppercase())
        append("$balanceWithCurrencySymbol $currencyAbbreviation")
    }

    fun invoiceDetailsSection(
        accountId: String,
        accountName: String,
        jobsiteName: String,
        jobsiteAddress: String,
        purchaseOrder: String,
        orderedBy: String,
    ): String = buildList {
        add(localized("invoice_details").uppercase())
        add("${localized("account")}: $accountId - $accountName")
        add("${localized("jobsite")}: $jobsiteName")
        add("${localized("address")}: $jobsiteAddress")
        add("${localized("po_short_abbr")}: $purchaseOrder")
        add("${localized("ordered_by")}: $orderedBy")
    }.joinToString("\n")

    fun paymentAmountSection(
        invoiceAmount: String?,
        surchargeAmount: String?,
        salesTaxAmount: String?,
        creditsAmount: String?,
        totalAmount: String,
        currency: String,
    ): String = buildList {
        // Each optional amount line is omitted when null. The total is always the last line and
        // carries no label.
        add(localized("payment_amount").uppercase())
        invoiceAmount?.let { add("${localized("invoice_amount")}: $it $currency") }
        surchargeAmount?.let { add("${localized("credit_card_surcharge")}: $it $currency") }
        salesTaxAmount?.let { add("${localized("credit_card_sales_tax")}: $it $currency") }
        creditsAmount?.let { add("${localized("credits_applied")}: $it $currency") }
        add("$totalAmount $currency")
    }.joinToString("\n")

    /**
     * Two lines: the uppercased heading, then "<ends> <date>" using the caller's preformatted
     * date.
     */
    fun leniencySection(leniencyEndDate: String): String = buildString {
        appendLine(localized("leniency").uppercase())
        append("${localized("ends")} $leniencyEndDate")
    }

    // ---- Private Helpers ----

    private fun headerText(transaction: Transaction): String {
        val isReservation = transaction.transType == TransactionType.RESERVATION
        // For example, a reservation with transId 123 gives "<reservation> #: 123", while a rental
        // shows its equipmentId under the equipment id label.
        val label = if (isReservation) "${localized("reservation")} #" else localized("equipment_id")
        val value = if (isReservation) transaction.transId else transaction.equipmentId
        return value?.let { "$label: $it" } ?: ""
    }

    private fun equipmentStatusText(transaction: Transaction): String {
        // The second component of the mapper result is ignored here as well.
        val (statusText, _) = statusMapper.equipmentStatus(transaction)
        return statusText
    }

    private fun requestTicketText(transaction: Transaction): String? {
        val serviceTicket = transaction.serviceRequests?.firstOrNull()?.serviceRequestId
            ?.takeIf { it.isNotBlank() }
            ?.let { "${localized("service_ticket")} # $it" }

        val pickupTicket = transaction.pickupId
            ?.takeIf { it.isNotBlank() }
            ?.let { "${localized("pickup_ticket")} # $it" }

        // Returns null when neither ticket is present, so the caller adds no line; otherwise it
        // returns one or two lines.
        return listOf(serviceTicket, pickupTicket)
            .filterNotNull()
            .takeIf { it.isNotEmpty() }
            ?.joinToString("\n")
    }

    private fun returnDateStatusText(transaction: Transaction): String {
        val prefix = localized("on_rent_est_return")
        val date = formatDate(transaction.returnDateTime, SharedDateTimeFormat.DATE_AND_TIME, TimeZone.currentSystemDefault())
        // trim removes the trailing space left when the date formats to "".
        return "$prefix $date".trim()
    }

    private fun reservationInstructionText(transaction: Transaction): String? {
        // Same condition and date/time split as getTransactionPickupFormattedDate, but the text
        // has no colon after the label.
        val requiresManualPickup = transaction.transactionStatus == TransactionStatus.RESERVED_FOR_BRANCH_PICKUP
        if (!requiresManualPickup) return null

        val pickupMessage = localized("pickup_at_branch")
        val atSeparator = localized("at")
        val pickupDate = formatDate(transaction.startDateTime, SharedDateTimeFormat.DATE_ONLY, TimeZone.currentSystemDefault())
        val pickupTime = formatDate(transaction.startDateTime, SharedDateTimeFormat.TIME_ONLY, TimeZone.currentSystemDefault())
        return "$pickupMessage $pickupDate $atSeparator $pickupTime"
    }

    private fun quantityReservationText(transaction: Transaction): String? {
        val label = localized("quantity")
        val value = transaction.quantity.quantityOnRent.toString()
        val quantityOnRent = "$label: $value"

        // Returns null when quantityOnRent is 0 or less, so the reservation shows no quantity
        // line.
        return if (transaction.quantity.quantityOnRent > 0) quantityOnRent else null
    }

    /**
     * Uses the top-level quantityOnPickup field, not the one under quantity.
     */
    private fun quantityOnPickupText(transaction: Transaction): String? = if (showQuantities(transaction)) {
        "${localized("quantity_on_pickup")}: ${transaction.quantityOnPickup}"
    } else {
        null
    }

    /**
     * Uses quantity.quantityOnRent, the same value read by the other sections.
     */
    private fun quantityOnRentText(transaction: Transaction): String? = if (showQuantities(transaction)) {
        "${localized("quantity_on_rent")}: ${transaction.quantity.quantityOnRent}"
    } else {
        null
    }

    // Quantities are only shown for bulk rentals scheduled for pickup.
    private fun showQuantities(transaction: Transaction): Boolean = transaction.transactionStatus == TransactionStatus.SCHEDULED_FOR_PICKUP &&
        transaction.rentalDetails?.bulk == true

    /**
     * Returns "" when the instant is null, when the formatter returns null, or when it throws.
     * requireNotNull turns a null result into an exception that the catch also absorbs, so callers
     * never see a failure.
     */
    private fun formatDate(instant: Instant?, format: SharedDateTimeFormat, timeZone: TimeZone): String = try {
        requireNotNull(instant?.let { dateFormatter.formatDate(it, format, timeZone) }) { "Can't format date" }
    } catch (_: Exception) {
        ""
    }
}
