/*
 * Turns a Transaction into the header view data for a rental or a reservation: an equipment block
 * with photo, name and optional ID, plus a status block. mapRentalHeader and mapReservationHeader
 * are the two entry points, and both reuse the same private builders; the reservation header drops
 * the equipment ID and carries only the status and the branch-pickup instruction. Each element's
 * id is a fixed prefix joined to the transaction id. Most optional parts return null when their
 * source data is missing. Text comes from localized keys through the inherited
 * BaseLocalizedViewData, and most dates go through one formatDate helper that yields an empty
 * string instead of throwing.
 */
package com.elterel.unitedrentals.urshared.transactions.viewdata.mapper

import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedFontWeight
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeColor
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeIcon
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeTypo
import com.elterel.unitedrentals.urshared.app.presentation.translation.BaseLocalizedViewData
import com.elterel.unitedrentals.urshared.app.presentation.translation.SharedTextProvider
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.ImageViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.RowViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.TextViewData
import com.elterel.unitedrentals.urshared.app.utils.SharedDateFormatter
import com.elterel.unitedrentals.urshared.app.utils.SharedDateTimeFormat
import com.elterel.unitedrentals.urshared.app.utils.extension.NEW_YORK
import com.elterel.unitedrentals.urshared.transactions.entity.CurrentDeliveryStatus
import com.elterel.unitedrentals.urshared.transactions.entity.Transaction
import com.elterel.unitedrentals.urshared.transactions.entity.TransactionStatus
import com.elterel.unitedrentals.urshared.transactions.viewdata.EquipmentHeaderInfo
import com.elterel.unitedrentals.urshared.transactions.viewdata.RentalHeaderStatusInfo
import com.elterel.unitedrentals.urshared.transactions.viewdata.RentalHeaderViewData
import com.elterel.unitedrentals.urshared.transactions.viewdata.ReservationHeaderStatusInfo
import com.elterel.unitedrentals.urshared.transactions.viewdata.ReservationHeaderViewData

import java.util.Locale

import kotlin.time.Instant

import kotlinx.datetime.TimeZone

/**
 * Holds no mutable state. The date formatter, status mapper and copy/share text builder are
 * injected, and textProvider is only handed to the base class that supplies localized().
 */
class EquipmentViewDataMapper(
    private val dateFormatter: SharedDateFormatter,
    private val statusMapper: StatusViewDataMapper,
    private val copyShareTextBuilder: CopyShareTextBuilder,
    textProvider: SharedTextProvider
) :
    BaseLocalizedViewData(textProvider) {

    /**
     * Each field is computed independently from the same transaction, so the order of the
     * arguments carries no dependency. Service ticket, pickup ticket, delivery status, quantities,
     * reservation instruction, jobsite and GPS line may each be null when they do not apply.
     */
    fun mapRentalHeader(transaction: Transaction): RentalHeaderViewData {
        return RentalHeaderViewData(
            id = transaction.id,
            equipmentHeaderInfo = EquipmentHeaderInfo(
                image = photo(transaction),
                equipmentId = equipmentId(transaction),
                equipmentName = equipmentName(transaction),
                copyShareText = copyShareTextBuilder.equipmentDetailsNameHeader(transaction)
            ),
            rentalHeaderStatusInfo = RentalHeaderStatusInfo(
                returnDateLabel = returnDateLabel(),
                returnDateValue = returnDateValue(transaction),
                status = equipmentStatus(transaction),
                deliveryStatus = deliveryStatus(transaction),
                serviceRequestIssue = serviceRequestIssue(transaction),
                pickupRequestTicket = pickupTicketNumber(transaction),
                reservationInstruction = reservationInstruction(transaction),
                quantityOnPickup = quantityOnPickup(transaction),
                quantityOnRent = quantityOnRent(transaction),
                jobsiteName = jobsiteName(transaction),
                copyShareText = copyShareTextBuilder.equipmentDetailsStatusHeader(transaction)
            ),
            gpsStatus = gpsStatus(transaction),
        )
    }

    /**
     * Only the first service request is used. A null or empty list, or an id that is null or
     * blank, gives no ticket line. With id "SR1" the text is the localized service_ticket text
     * followed by " # SR1".
     */
    private fun serviceRequestIssue(rental: Transaction): TextViewData? {
        return rental.serviceRequests?.firstOrNull()?.let {
            it.serviceRequestId?.takeIf {
                it.isNotBlank()
            }
        }?.let {
            (localized("service_ticket") + " # " + it).let {
                TextViewData(
                    text = it,
                    id = "service_request_" + rental.id,
                    typo = SharedThemeTypo.footnote,
                    fontWeight = SharedFontWeight.Normal,
                    maxLines = 1
                )
            }
        }
    }

    /**
     * Built like the service ticket line but sourced from pickupId. A blank id such as "  " yields
     * null rather than a label followed by an empty number.
     */
    private fun pickupTicketNumber(rental: Transaction): TextViewData? {
        return rental.pickupId?.takeIf {
            it.isNotBlank()
        }?.let {
            (localized("pickup_ticket") + " # " + it).let {
                TextViewData(
                    text = it,
                    id = "pickup_ticket_" + rental.id,
                    typo = SharedThemeTypo.footnote,
                    fontWeight = SharedFontWeight.Normal,
                    maxLines = 1
                )
            }
        }
    }

    /**
     * equipmentId is set to null so no ID line appears. The status block holds only the status,
     * the branch-pickup instruction and the copy text.
     */
    fun mapReservationHeader(transaction: Transaction): ReservationHeaderViewData {
        return ReservationHeaderViewData(
            id = transaction.id,
            equipmentHeaderInfo = EquipmentHeaderInfo(
                image = photo(transaction),
                equipmentId = null,
                equipmentName = equipmentName(transaction),
                copyShareText = copyShareTextBuilder.equipmentDetailsNameHeader(transaction)
            ),
            reservationHeaderStatusInfo = ReservationHeaderStatusInfo(
                status = equipmentStatus(transaction),
                reservationInstruction = reservationInstruction(transaction),
                copyShareText = copyShareTextBuilder.equipmentDetailsStatusHeader(transaction)
            ),
        )
    }

    /**
     * statusMapper returns a pair whose first value is the label and whose second is the color.
     * The label is trimmed and uppercased with Locale.ROOT so the result does not vary with the
     * device language, e.g. " on rent " becomes "ON RENT".
     */
    private fun equipmentStatus(rental: Transaction): TextViewData {
        val equipmentStatus = statusMapper.equipmentStatus(rental)

        return TextViewData(
            id = "equipment_status_" + rental.id,
            text = equipmentStatus.first.trim().uppercase(Locale.ROOT),
            typo = SharedThemeTypo.footnote,
            color = equipmentStatus.second,
            fontWeight = SharedFontWeight.Normal
        )
    }

    // The unavailable message is shown only when delivery status is explicitly unavailable and there are no service requests
    private fun deliveryStatus(rental: Transaction): TextViewData? {
        // isDeliveryStatusAvailable is nullable, and only an explicit false counts, so null or
        // true goes to the arrival status. Example: false with one service request still shows the
        // arrival status, while false with no requests shows the unavailable message.
        return if (rental.isDeliveryStatusAvailable != false || !rental.serviceRequests.isNullOrEmpty()) {
            deliveryArrivalStatus(rental)
        } else {
            deliveryStatusUnavailable()
        }

    }

    /**
     * Returns null when the status mapper has no delivery text. The warning icon is added only
     * when isWarningIconVisible is true, while the red tint is set either way.
     */
    private fun deliveryArrivalStatus(rental: Transaction): TextViewData? {
        return statusMapper.deliveryStatus(rental)
            ?.let {
                TextViewData(
                    id = "delivery_arrival_status_" + rental.id,
                    text = it,
                    typo = SharedThemeTypo.footnote,
                    leadingIcon = if (rental.isWarningIconVisible) SharedThemeIcon.warningIcon else null,
                    iconTint = SharedThemeColor.red,
                    fontWeight = SharedFontWeight.Normal
                )
            }
    }

    /**
     * Null when the transaction has no equipmentId; otherwise the value follows the localized
     * equipment_id label and a colon.
     */
    private fun equipmentId(rental: Transaction): TextViewData? {
        return rental.equipmentId?.let {
            TextViewData(
                id = "equipment_id_" + rental.id,
                text = localized("equipment_id") + ": " + it,
                typo = SharedThemeTypo.caption1,
                color = SharedThemeColor.textSecondary,
                fontWeight = SharedFontWeight.Medium
            )
        }
    }

    /**
     * Always returns an image, falling back to an empty source when imagePath is null, at a fixed
     * 58 by 58 size.
     */
    private fun photo(rental: Transaction): ImageViewData {
        return ImageViewData(
            id = "photo_" + rental.id,
            source = rental.imagePath ?: "",
            width = 58,
            height = 58
        )
    }

    private fun equipmentName(rental: Transaction): TextViewData {
        return TextViewData(
            id = "equipment_name_" + rental.id,
            text = rental.name,
            typo = SharedThemeTypo.headline,
            color = SharedThemeColor.textPrimary,
            fontWeight = SharedFontWeight.Normal
        )
    }

    /**
     * The elvis return inside the argument list leaves the whole function before the TextViewData
     * is built, so a missing jobsite or jobsite name gives null.
     */
    private fun jobsiteName(rental: Transaction): TextViewData? {
        return TextViewData(
            id = "jobsite_name_" + rental.id,
            text = rental.jobsite?.name ?: return null,
            typo = SharedThemeTypo.footnote,
            fontWeight = SharedFontWeight.Normal,
            maxLines = 1
        )
    }

    /**
     * The id has no transaction suffix, unlike the other elements, because nothing in this label
     * depends on the rental.
     */
    private fun returnDateLabel(): TextViewData {
        return TextViewData(
            id = "return_date_label",
            text = localized("on_rent_est_return"),
            typo = SharedThemeTypo.footnote,
            maxLines = 1
        )
    }

    /**
     * A null or unformattable returnDateTime gives empty text rather than a missing element,
     * because formatDate catches the failure. The time is shown in the device's current time zone.
     */
    private fun returnDateValue(rental: Transaction): TextViewData {
        return TextViewData(
            id = "return_date_value_" + rental.id,
            text = formatDate(
                instant = rental.returnDateTime,
                format = SharedDateTimeFormat.DATE_AND_TIME,
                timeZone = TimeZone.currentSystemDefault()
            ),
            typo = SharedThemeTypo.footnote,
            fontWeight = SharedFontWeight.Bold,
            maxLines = 1
        )
    }

    /**
     * Uses a fixed id and takes no transaction data. It is chosen only by deliveryStatus.
     */
    private fun deliveryStatusUnavailable() = TextViewData(
        id = "delivery_status_unavailable",
        text = localized("delivery_status_unavailable_message"),
        typo = SharedThemeTypo.caption1
    )


    /**
     * Uses the same early-return pattern as jobsiteName: when gpsMessage gives null, the whole GPS
     * line is dropped.
     */
    private fun gpsStatus(rental: Transaction): TextViewData? = TextViewData(
        id = "gps_status_" + rental.id,
        text = gpsMessage(rental) ?: return null,
        typo = SharedThemeTypo.caption1,
        maxLines = 1
    )

    /**
     * The order of the branches decides the result. The delivery-status check comes first and
     * suppresses any GPS line. Next comes a reported position with an active SIM, then valid
     * jobsite coordinates, and finally the generic text. A transaction with no GPS data and no
     * jobsite location therefore still gets the gps_not_available message.
     */
    private fun gpsMessage(transaction: Transaction) = when {
        isGpsUnavailableForDeliveryStatus(transaction) -> null
        isGpsAvailable(transaction) -> {
            // isGpsAvailable has already checked that reportedDateTime is non-null, so this branch
            // yields the last-reported message.
            transaction.additionalInfo?.reportedDateTime?.run {
                gpsAvailableMessage(this)
            }
        }

        isJobsiteLocationAvailableForRentable(transaction) -> {
            localized("gps_not_capable_showing_jobsite_location")
        }

        else -> {
            localized("gps_not_available")
        }
    }

    // No GPS message while the delivery is still reserved, en route or processing
    private fun isGpsUnavailableForDeliveryStatus(transaction: Transaction) =
        listOf(
            CurrentDeliveryStatus.RESERVED,
            CurrentDeliveryStatus.ENROUTE,
            CurrentDeliveryStatus.PROCESSING
        ).contains(transaction.deliveryStatus?.currentStatus)
                && transaction.isDeliveryStatusAvailable != false

    // Transaction has a reported gpsDate and sim card is active
    private fun isGpsAvailable(transaction: Transaction): Boolean {
        // Both conditions are required. A reported time with simActive null or false falls through
        // to the jobsite check in gpsMessage.
        return transaction.additionalInfo?.reportedDateTime != null &&
                transaction.additionalInfo?.simActive == true
    }

    /**
     * Unlike the other dates, this one uses the branch-time-zone format in the New York zone, so
     * it reads the same on every device. The result is the localized gps_last_reported label, a
     * colon and the formatted timestamp.
     */
    private fun gpsAvailableMessage(reportedDateTime: Instant): String {
        val formattedReportDate = dateFormatter.formatDate(
            reportedDateTime,
            SharedDateTimeFormat.DATE_AND_TIME_BRANCH_TIME_ZONE,
            TimeZone.NEW_YORK
        )
        return localized("gps_last_reported") + ": " + formattedReportDate
    }

    /**
     * A null jobsite or location counts as false, as does any result of hasValidCoordinates other
     * than true.
     */
    private fun isJobsiteLocationAvailableForRentable(transaction: Transaction) =
        transaction.jobsite?.location?.hasValidCoordinates() == true

    /**
     * Shown only for bulk transactions scheduled for pickup, as decided by showQuantities. The
     * quantity is appended after the localized label and a colon.
     */
    private fun quantityOnPickup(transaction: Transaction): TextViewData? {
        if (!transaction.showQuantities()) {
            return null
        }
        return TextViewData(
            text = localized("quantity_on_pickup") + ": " + transaction.quantityOnPickup,
            typo = SharedThemeTypo.caption1,
            id = "quantity_pickup_" + transaction.id,
            color = SharedThemeColor.textSecondary,
            maxLines = 1
        );
    }

    /**
     * Uses the same gate as quantityOnPickup and reads the nested quantity.quantityOnRent. Unlike
     * the pickup line, it sets no maxLines.
     */
    private fun quantityOnRent(transaction: Transaction): TextViewData? {
        if (!transaction.showQuantities()) {
            return null
        }
        return TextViewData(
            text = localized("quantity_on_rent") + ": " + transaction.quantity.quantityOnRent,
            typo = SharedThemeTypo.caption1,
            id = "quantity_rent_" + transaction.id,
            color = SharedThemeColor.textSecondary
        );
    }

    /**
     * Produces a label/value row only for RESERVED_FOR_BRANCH_PICKUP. Any other status, or a null
     * label or value, gives null, so the row only ever holds both items.
     */
    private fun reservationInstruction(transaction: Transaction) =
        if (transaction.transactionStatus == TransactionStatus.RESERVED_FOR_BRANCH_PICKUP) {
            val label = reservationInstructionLabel(transaction)
            val value = reservationInstructionValue(transaction)
            if (label == null || value == null) {
                null
            } else {
                RowViewData(
                    id = "reservation_instruction_" + transaction.id,
                    items = listOf(
                        label,
                        value,
                    )
                )
            }
        } else {
            null
        }

    /**
     * Both conditions must hold. A null rentalDetails or bulk counts as false because of the ==
     * true comparison.
     */
    internal fun Transaction.showQuantities(): Boolean =
        transactionStatus == TransactionStatus.SCHEDULED_FOR_PICKUP &&
                rentalDetails?.bulk == true

    /**
     * takeIf repeats the status check, so the label is null for any other status even when called
     * outside reservationInstruction.
     */
    private fun reservationInstructionLabel(transaction: Transaction) =
        TextViewData(
            text = localized("pickup_at_branch"),
            typo = SharedThemeTypo.caption1,
            id = "reservation_label_" + transaction.id,
            maxLines = 1
        ).takeIf {
            transaction.transactionStatus == TransactionStatus.RESERVED_FOR_BRANCH_PICKUP
        }

    /**
     * Date and time are formatted separately in the device zone and joined with the localized
     * "at", so date D and time T give "D at T". A null startDateTime makes both parts empty and
     * leaves just the spaced "at" word.
     */
    private fun reservationInstructionValue(transaction: Transaction): TextViewData? {
        return if (transaction.transactionStatus == TransactionStatus.RESERVED_FOR_BRANCH_PICKUP) {
            val reservedDate = formatDate(
                transaction.startDateTime,
                SharedDateTimeFormat.DATE_ONLY,
                TimeZone.currentSystemDefault()
            )
            val reservedTime = formatDate(
                instant = transaction.startDateTime,
                format = SharedDateTimeFormat.TIME_ONLY,
                timeZone = TimeZone.currentSystemDefault()
            )
            TextViewData(
                text = reservedDate + " " + localized("at") + " " + reservedTime,
                typo = SharedThemeTypo.caption1,
                fontWeight = SharedFontWeight.Bold,
                id = "reservation_value_" + transaction.id,
                maxLines = 1
            )
        } else null
    }

    /**
     * Returns the formatted string, or an empty string when instant is null or the formatter
     * throws. requireNotNull turns the null case into an IllegalArgumentException, so both paths
     * end in the same catch.
     */
    private fun formatDate(
        instant: Instant?,
        format: SharedDateTimeFormat,
        timeZone: TimeZone
    ): String {
        return try {
            requireNotNull((instant?.let {
                dateFormatter.formatDate(
                    it,
                    format,
                    timeZone
                )
            })) { "Can't format date" }
        } catch (e: Exception) {
            ""
        }
    }
}
