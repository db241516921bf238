/*
 * Turns a Transaction entity into the view data that transaction lists draw: upcoming-list items,
 * equipment and pickup list items, and flat equipment rows. Status, date and delivery wording
 * comes from StatusViewDataMapper, labels come from localized keys, and dates are formatted with
 * SharedDateFormatter in the device's current time zone. The component builders return
 * TextViewData or ImageViewData whose ids embed the transaction id, and the list-item builders put
 * them together. The equipment-row path builds plain strings instead and stores its result back on
 * the transaction, so a second call for the same transaction returns the stored row unchanged.
 */
package com.elterel.unitedrentals.urshared.transactions.viewdata.mapper

import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedFontWeight
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeButton
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeColor
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeIcon
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeTypo
import com.elterel.unitedrentals.urshared.app.presentation.translation.BaseLocalizedViewData
import com.elterel.unitedrentals.urshared.app.presentation.translation.SharedTextProvider
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.ButtonViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.ImageViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.TextViewData
import com.elterel.unitedrentals.urshared.app.utils.SharedDateFormatter
import com.elterel.unitedrentals.urshared.app.utils.SharedDateTimeFormat
import com.elterel.unitedrentals.urshared.app.utils.deeplink.feature.TransactionDeepLink
import com.elterel.unitedrentals.urshared.transactions.entity.Transaction
import com.elterel.unitedrentals.urshared.transactions.entity.TransactionStatus
import com.elterel.unitedrentals.urshared.transactions.entity.TransactionType
import com.elterel.unitedrentals.urshared.transactions.viewdata.TransactionListItem
import com.elterel.unitedrentals.urshared.transactions.viewdata.UpcomingListItem
import com.elterel.unitedrentals.urshared.ui.equipment.list.EquipmentListViewDataFactory
import com.elterel.unitedrentals.urshared.ui.equipment.list.EquipmentRowData
import com.elterel.unitedrentals.urshared.ui.equipment.list.EquipmentRowSecondaryLine

import kotlin.time.Instant

import kotlinx.datetime.TimeZone

/**
 * Holds no mutable state of its own; the only thing it writes is
 * Transaction.cachedEquipmentRowData. Localized text comes from localized(key), inherited from
 * BaseLocalizedViewData and backed by the passed textProvider.
 */
public class TransactionListItemMapper(
    private val dateFormatter: SharedDateFormatter,
    private val statusMapper: StatusViewDataMapper,
    private val copyShareTextBuilder: CopyShareTextBuilder,
    textProvider: SharedTextProvider,
    private val equipmentListViewDataFactory: EquipmentListViewDataFactory,
) : BaseLocalizedViewData(textProvider) {

    // --- Public API ---

    public fun mapUpcomingListItem(transaction: Transaction): UpcomingListItem = UpcomingListItem(
        id = transaction.id,
        dateTime = statusMapper.upcomingItemDateTime(transaction),
        startDateTime = transaction.startDateTime?.toEpochMilliseconds() ?: 0L,
        image = equipmentImage(transaction),
        header = header(transaction),
        equipmentName = equipmentName(transaction),
        jobsiteName = jobsiteName(transaction),
        equipmentStatus = equipmentStatus(transaction),
        serviceTicket = serviceTicket(transaction),
        pickupTicket = pickupTicket(transaction),
        deliveryStatus = deliveryStatus(transaction, isOnUpcomingList = true),
        reservationInstruction = reservationInstruction(transaction),
        deliveryArrivalStatusDetails = deliveryArrivalStatusDetails(transaction),
        isReservation = transaction.transType == TransactionType.RESERVATION,
        status = transaction.transactionStatus,
        reservationVerificationStatus = transaction.reservationVerificationStatus,
    )

    /**
     * The order comes entirely from UpcomingListItem.itemComparator(). sortedWith returns a new
     * list and is stable, so items the comparator treats as equal keep their input order.
     */
    public fun sortUpcomingListItems(list: List<UpcomingListItem>): List<UpcomingListItem> = list.sortedWith(
        UpcomingListItem.itemComparator(),
    )

    /**
     * The equipment and pickup lists share mapTransactionListItem; this variant takes the regular
     * equipment status.
     */
    public fun mapEquipmentListItem(transaction: Transaction): TransactionListItem = mapTransactionListItem(transaction)

    /**
     * Identical to mapEquipmentListItem except that the status text and color come from
     * statusMapper.pickupEquipmentStatus and the status component id uses the "pickup_status_"
     * prefix.
     */
    public fun mapPickupEquipmentListItem(transaction: Transaction): TransactionListItem = mapTransactionListItem(
        transaction,
        forPickupList = true,
    )

    /**
     * Produces string-based row data rather than TextViewData components. isEmployee and
     * accountCountryCode are used only for the reservation verification view data.
     */
    public fun mapToEquipmentRowData(
        transaction: Transaction,
        isEmployee: Boolean,
        accountCountryCode: String,
    ): EquipmentRowData {
        // Returns a row stored by an earlier call, so while that field stays set, later calls
        // ignore new isEmployee or accountCountryCode values and any change in localized text. The
        // `also` at the end of this method fills the field.
        transaction.cachedEquipmentRowData?.let { return it }
        val isReservation = transaction.transType == TransactionType.RESERVATION
        // The first element of the pair is the status text and the second is its color; both go
        // into the row unchanged apart from trimming and uppercasing the text.
        val equipmentStatusPair = statusMapper.equipmentStatus(transaction)
        val equipmentStatusText = equipmentStatusPair.first
        val equipmentStatusColor = equipmentStatusPair.second
        val deliveryStatusText = statusMapper.deliveryStatus(transaction)
        // The secondary line exists only when statusMapper yields delivery text; the warning flag
        // is copied from the transaction as is.
        val deliveryStatus = deliveryStatusText?.let {
            EquipmentRowSecondaryLine(
                text = it,
                showWarningIcon = transaction.isWarningIconVisible,
            )
        }

        // Reservations get no GPS icon and no return date but may get the bulk-only quantity line,
        // while the on-pickup and on-rent lines depend on showQuantities. Example: a bulk
        // transaction with status SCHEDULED_FOR_PICKUP gets both quantity lines, and a reservation
        // that is not bulk gets none. requestTicketText reuses requestTicket, so service and
        // pickup tickets arrive newline-joined.
        return EquipmentRowData(
            key = transaction.id,
            navigationUrl = TransactionDeepLink.details(transaction.id, transaction.transType),
            copyShareText = copyShareTextBuilder.equipmentListItem(transaction),
            imageSource = transaction.imagePath.orEmpty(),
            headerText = getHeaderText(transaction, isReservation),
            showGpsIcon = isGpsAvailable(transaction) && !isReservation,
            equipmentNameText = transaction.name,
            returnDateText = if (isReservation) null else equipmentRowReturnDateText(transaction),
            equipmentStatusText = equipmentStatusText.trim().uppercase(),
            equipmentStatusColor = equipmentStatusColor,
            requestTicketText = requestTicket(transaction)?.text,
            deliveryStatus = deliveryStatus,
            reservationInstructionText = equipmentRowReservationInstructionText(transaction),
            quantityReservationText = if (isReservation) equipmentRowQuantityReservationText(transaction) else null,
            quantityOnPickupText = if (showQuantities(transaction)) equipmentRowQuantityOnPickupText(transaction) else null,
            quantityOnRentText = if (showQuantities(transaction)) equipmentRowQuantityOnRentText(transaction) else null,
            quickActionsButtonText = localized("quick_actions"),
            quickActionsUrl = TransactionDeepLink.quickActions(transaction.id),
            quickActionsButtonWidth = 224,
            reservationVerificationViewData = equipmentListViewDataFactory.reservationVerificationViewData(
                transaction = transaction,
                isEmployee = isEmployee,
                accountCountryCode = accountCountryCode,
            ),
        ).also { transaction.cachedEquipmentRowData = it }
    }

    // --- Components (each returns a component with id) ---

    private fun equipmentImage(transaction: Transaction) = ImageViewData(
        id = "equipment_image_${transaction.id}",
        source = transaction.imagePath.orEmpty(),
        width = 58,
        height = 58,
    )

    /**
     * Headline typography, unlike the footnote and caption styles the other text components use.
     */
    private fun equipmentName(transaction: Transaction) = TextViewData(
        text = transaction.name,
        id = "equipment_name_${transaction.id}",
        typo = SharedThemeTypo.headline,
        fontWeight = SharedFontWeight.Normal,
    )

    private fun jobsiteName(transaction: Transaction): TextViewData? {
        // A missing jobsite or a null jobsite name yields no component instead of an empty text.
        val text = transaction.jobsite?.name ?: return null
        return TextViewData(
            text = text,
            id = "jobsite_name_${transaction.id}",
            typo = SharedThemeTypo.footnote,
            fontWeight = SharedFontWeight.Normal,
        )
    }

    private fun equipmentStatus(transaction: Transaction): TextViewData {
        // The status text is trimmed and uppercased below, so " On rent " is shown as "ON RENT".
        val (statusText, statusColor) = statusMapper.equipmentStatus(
            transaction = transaction,
        )
        return TextViewData(
            text = statusText.trim().uppercase(),
            id = "equipment_status_${transaction.id}",
            color = statusColor,
            typo = SharedThemeTypo.footnote,
            fontWeight = SharedFontWeight.Normal,
        )
    }

    private fun pickupEquipmentStatus(transaction: Transaction): TextViewData {
        // Pickup-list variant of equipmentStatus, with the same formatting and a different status
        // source and id prefix.
        val (statusText, statusColor) = statusMapper.pickupEquipmentStatus(
            transaction = transaction,
        )
        return TextViewData(
            text = statusText.trim().uppercase(),
            id = "pickup_status_${transaction.id}",
            color = statusColor,
            typo = SharedThemeTypo.footnote,
            fontWeight = SharedFontWeight.Normal,
        )
    }

    /**
     * isOnUpcomingList defaults to false; only mapUpcomingListItem passes true, and the flag is
     * only forwarded to statusMapper.
     */
    private fun deliveryStatus(transaction: Transaction, isOnUpcomingList: Boolean = false): TextViewData? {
        // The icon is worked out before the null check but is used only when delivery text exists;
        // the red tint applies to this trailing icon.
        val warningIcon = if (transaction.isWarningIconVisible) SharedThemeIcon.warningIcon else null
        val text = statusMapper.deliveryStatus(transaction, isOnUpcomingList) ?: return null
        return TextViewData(
            text = text,
            id = "delivery_status_${transaction.id}",
            typo = SharedThemeTypo.footnote,
            iconTint = SharedThemeColor.red,
            trailingIcon = warningIcon,
            fontWeight = SharedFontWeight.Normal,
        )
    }

    /**
     * Same styling and warning-icon rule as deliveryStatus, but the text comes from
     * statusMapper.deliveryStatusDetails and the id uses the "delivery_status_details_" prefix.
     */
    private fun deliveryArrivalStatusDetails(transaction: Transaction): TextViewData? {
        val warningIcon = if (transaction.isWarningIconVisible) SharedThemeIcon.warningIcon else null
        val text = statusMapper.deliveryStatusDetails(transaction) ?: return null
        return TextViewData(
            text = text,
            id = "delivery_status_details_${transaction.id}",
            typo = SharedThemeTypo.footnote,
            iconTint = SharedThemeColor.red,
            trailingIcon = warningIcon,
            fontWeight = SharedFontWeight.Normal,
        )
    }

    private fun header(transaction: Transaction): TextViewData {
        val isReservation = transaction.transType == TransactionType.RESERVATION
        val headerText = getHeaderText(transaction, isReservation)
        // The GPS icon is shown only for non-reservations whose tracking data passes
        // isGpsAvailable.
        val icon = if (isGpsAvailable(transaction) && !isReservation) {
            SharedThemeIcon.gpsIcon
        } else {
            null
        }
        return TextViewData(
            text = headerText,
            id = "header_${transaction.id}",
            typo = SharedThemeTypo.footnote,
            color = SharedThemeColor.textSecondary,
            trailingIcon = icon,
            iconTint = SharedThemeColor.accent,
            iconWidth = 12,
            iconHeight = 12,
        )
    }

    /**
     * Every item gets the same fixed id "quick_action_button", unlike the per-transaction ids of
     * the other components.
     */
    private fun quickActionButton(): ButtonViewData = ButtonViewData(
        id = "quick_action_button",
        text = localized("quick_actions"),
        type = SharedThemeButton.outlined,
        fontWeight = SharedFontWeight.Bold,
        fillMaxWidth = true,
    )

    private fun reservationInstruction(transaction: Transaction): TextViewData? {
        // Only RESERVED_FOR_BRANCH_PICKUP transactions get an instruction; every other status
        // returns null.
        if (transaction.transactionStatus != TransactionStatus.RESERVED_FOR_BRANCH_PICKUP) return null
        val pickupInstruction = localized("pickup_at_branch")
        val at = localized("at")
        // Date and time come from two formatDate calls on the same start instant; when
        // startDateTime is null both are empty strings, leaving only the localized words in the
        // text.
        val date = formatDate(
            dateTime = transaction.startDateTime,
            pattern = SharedDateTimeFormat.DATE_ONLY,
            timeZone = TimeZone.currentSystemDefault(),
        )
        val time = formatDate(
            dateTime = transaction.startDateTime,
            pattern = SharedDateTimeFormat.TIME_ONLY,
            timeZone = TimeZone.currentSystemDefault(),
        )
        return TextViewData(
            text = "$pickupInstruction $date $at $time",
            id = "reservation_instruction_${transaction.id}",
            typo = SharedThemeTypo.caption1,
        )
    }

    private fun requestTicket(transaction: Transaction): TextViewData? {
        // Each text is null when its ticket id is missing or blank.
        val serviceTicket = serviceTicketText(transaction)
        val pickupTicket = pickupTicketText(transaction)

        // takeIf turns an empty list into null, so the elvis returns null instead of building a
        // component with empty text. Example: service id 123 and pickup id 9 give two lines,
        // "<service_ticket> # 123" and "<pickup_ticket> # 9", which maxLines = 2 fits.
        val text = listOfNotNull(serviceTicket, pickupTicket)
            .takeIf { it.isNotEmpty() }
            ?.joinToString(separator = "\n")
            ?: return null

        return TextViewData(
            text = text,
            id = "request_ticket_${transaction.id}",
            typo = SharedThemeTypo.footnote,
            fontWeight = SharedFontWeight.Normal,
            maxLines = 2,
        )
    }

    /**
     * The `?: return null` inside the argument leaves the function before TextViewData is built
     * when there is no service ticket.
     */
    private fun serviceTicket(transaction: Transaction): TextViewData? = TextViewData(
        text = serviceTicketText(transaction) ?: return null,
        id = "service_ticket_${transaction.id}",
        typo = SharedThemeTypo.footnote,
        fontWeight = SharedFontWeight.Normal,
        maxLines = 1,
    )

    /**
     * Single-line pickup ticket, skipped in the same way when pickupTicketText returns null.
     */
    private fun pickupTicket(transaction: Transaction): TextViewData? = TextViewData(
        text = pickupTicketText(transaction) ?: return null,
        id = "pickup_ticket_${transaction.id}",
        typo = SharedThemeTypo.footnote,
        fontWeight = SharedFontWeight.Normal,
        maxLines = 1,
    )

    /**
     * The label does not depend on the transaction and has a fixed id; list items always get it,
     * whatever their type or bulk flag.
     */
    private fun quantityReservationLabel(): TextViewData = TextViewData(
        text = "${localized("quantity")}: ",
        id = "quantity_reservation_label",
        typo = SharedThemeTypo.caption1,
        color = SharedThemeColor.textSecondary,
    )

    /**
     * The reservation quantity shows quantityOnRent, the same number as the on-rent value.
     */
    private fun quantityReservationValue(transaction: Transaction): TextViewData = TextViewData(
        text = transaction.quantity.quantityOnRent.toString(),
        id = "quantity_reservation_value_${transaction.id}",
        typo = SharedThemeTypo.caption1,
        color = SharedThemeColor.textSecondary,
    )

    private fun quantityOnPickupLabel(transaction: Transaction): TextViewData? {
        // The pickup and rent label/value builders share the showQuantities gate, so all four are
        // present or all four are null together.
        if (!showQuantities(transaction)) return null
        return TextViewData(
            text = "${localized("quantity_on_pickup")}: ",
            id = "quantity_pickup_label_${transaction.id}",
            typo = SharedThemeTypo.caption1,
            color = SharedThemeColor.textSecondary,
        )
    }

    private fun quantityOnPickupValue(transaction: Transaction): TextViewData? {
        if (!showQuantities(transaction)) return null
        return TextViewData(
            text = transaction.quantityOnPickup.toString(),
            id = "quantity_pickup_value_${transaction.id}",
            typo = SharedThemeTypo.caption1,
            color = SharedThemeColor.textSecondary,
        )
    }

    private fun quantityOnRentLabel(transaction: Transaction): TextViewData? {
        if (!showQuantities(transaction)) return null
        return TextViewData(
            text = "${localized("quantity_on_rent")}: ",
            id = "quantity_rent_label_${transaction.id}",
            typo = SharedThemeTypo.caption1,
            color = SharedThemeColor.textSecondary,
        )
    }

    private fun quantityOnRentValue(transaction: Transaction): TextViewData? {
        if (!showQuantities(transaction)) return null
        return TextViewData(
            text = transaction.quantity.quantityOnRent.toString(),
            id = "quantity_rent_value_${transaction.id}",
            typo = SharedThemeTypo.caption1,
            color = SharedThemeColor.textSecondary,
        )
    }

    // --- Private shared helpers ---

    private fun mapTransactionListItem(
        transaction: Transaction,
        forPickupList: Boolean = false,
    ): TransactionListItem = TransactionListItem(
        id = transaction.id,
        statusDateTime = statusMapper.statusDateTime(transaction),
        image = equipmentImage(transaction),
        header = header(transaction),
        equipmentName = equipmentName(transaction),
        jobsiteName = jobsiteName(transaction),
        equipmentStatus = if (forPickupList) {
            // The pickup list shows status from the pickup-specific mapping.
            pickupEquipmentStatus(transaction)
        } else {
            // Every other list uses the regular equipment status.
            equipmentStatus(transaction)
        },
        reservationInstruction = reservationInstruction(transaction),
        returnDateStatus = returnDateStatus(transaction),
        quantityReservationLabel = quantityReservationLabel(),
        quantityReservationValue = quantityReservationValue(transaction),
        quantityOnPickupLabel = quantityOnPickupLabel(transaction),
        quantityOnPickupValue = quantityOnPickupValue(transaction),
        quantityOnRentLabel = quantityOnRentLabel(transaction),
        quantityOnRentValue = quantityOnRentValue(transaction),
        deliveryStatus = deliveryStatus(transaction),
        quickActionButton = quickActionButton(),
        isReservation = transaction.transType == TransactionType.RESERVATION,
        requestTicket = requestTicket(transaction),
    )

    /**
     * Example: a reservation with transId 42 gives "<reservation> #: 42"; a non-reservation with
     * equipmentId E7 gives "<equipment_id>: E7". Both the header component and the equipment row
     * use this text.
     */
    private fun getHeaderText(transaction: Transaction, isReservation: Boolean): String {
        val reservationText = localized("reservation")
        val equipmentIdText = localized("equipment_id")
        val headerPrefix = if (isReservation) {
            "$reservationText #"
        } else {
            equipmentIdText
        }
        val entityId = if (isReservation) {
            transaction.transId
        } else {
            transaction.equipmentId
        }
        return "$headerPrefix: $entityId"
    }

    private fun isGpsAvailable(transaction: Transaction): Boolean {
        val additionalInfo = transaction.additionalInfo
        // All three checks must pass; a null simActive counts as false, the same as an inactive
        // SIM.
        return additionalInfo != null &&
                additionalInfo.reportedDateTime != null &&
                additionalInfo.simActive == true
    }

    private fun returnDateStatus(transaction: Transaction): TextViewData {
        // trim drops the trailing space left when returnDateTime is null and formatReturnDate
        // returns "".
        val text = "${localized("on_rent_est_return")} ${formatReturnDate(transaction.returnDateTime)}".trim()
        return TextViewData(
            text = text,
            id = "return_date_status_${transaction.id}",
            typo = SharedThemeTypo.footnote,
        )
    }

    /**
     * String-only twin of reservationInstruction, with the same status gate and the same text,
     * used by the equipment row.
     */
    private fun reservationInstructionText(transaction: Transaction): String? {
        if (transaction.transactionStatus != TransactionStatus.RESERVED_FOR_BRANCH_PICKUP) return null
        val pickupInstruction = localized("pickup_at_branch")
        val at = localized("at")
        val date = formatDate(
            dateTime = transaction.startDateTime,
            pattern = SharedDateTimeFormat.DATE_ONLY,
            timeZone = TimeZone.currentSystemDefault(),
        )
        val time = formatDate(
            dateTime = transaction.startDateTime,
            pattern = SharedDateTimeFormat.TIME_ONLY,
            timeZone = TimeZone.currentSystemDefault(),
        )
        return "$pickupInstruction $date $at $time"
    }

    /**
     * Same text as returnDateStatus, without the component wrapper.
     */
    private fun equipmentRowReturnDateText(transaction: Transaction): String {
        return "${localized("on_rent_est_return")} ${formatReturnDate(transaction.returnDateTime)}".trim()
    }

    /**
     * Passes straight through to reservationInstructionText.
     */
    private fun equipmentRowReservationInstructionText(transaction: Transaction): String? {
        return reservationInstructionText(transaction)
    }

    private fun equipmentRowQuantityReservationText(transaction: Transaction): String? {
        // Only bulk rentals show a reservation quantity; a null rentalDetails or a null bulk flag
        // counts as not bulk.
        if (transaction.rentalDetails?.bulk == true) {
            return "${localized("quantity")}: ${transaction.quantity.quantityOnRent}"
        } else {
            return null
        }
    }

    /**
     * Called only when showQuantities holds, and prints quantityOnPickup with its own toString.
     */
    private fun equipmentRowQuantityOnPickupText(transaction: Transaction): String = "${localized("quantity_on_pickup")}: ${transaction.quantityOnPickup}"

    /**
     * Called only when showQuantities holds, and shows quantityOnRent from the nested quantity
     * object.
     */
    private fun equipmentRowQuantityOnRentText(transaction: Transaction): String = "${localized("quantity_on_rent")}: ${transaction.quantity.quantityOnRent}"

    /**
     * Both conditions are required: the status must be SCHEDULED_FOR_PICKUP and bulk must be
     * exactly true.
     */
    private fun showQuantities(transaction: Transaction): Boolean = transaction.transactionStatus == TransactionStatus.SCHEDULED_FOR_PICKUP &&
            transaction.rentalDetails?.bulk == true

    /**
     * A null instant returns "" without calling the formatter. Unlike formatDate, exceptions
     * thrown by the formatter are not caught here and reach the caller.
     */
    private fun formatReturnDate(dateTime: Instant?): String {
        val timeZone = TimeZone.currentSystemDefault()
        return dateTime?.let {
            dateFormatter.formatDate(it, SharedDateTimeFormat.DATE_AND_TIME, timeZone)
        } ?: ""
    }

    private fun formatDate(
        dateTime: Instant?,
        pattern: SharedDateTimeFormat,
        timeZone: TimeZone,
    ): String = try {
        // A null instant is turned into an exception that the catch below handles, so a missing
        // date and any formatter failure both give "".
        dateTime?.let {
            dateFormatter.formatDate(it, pattern, timeZone)
        } ?: throw IllegalArgumentException("Can't format date")
    } catch (_: Exception) {
        ""
    }

    private fun serviceTicketText(transaction: Transaction): String? {
        // Only the first service request counts, and a blank id is treated as absent.
        val serviceTicketValue = transaction.serviceRequests
            ?.firstOrNull()
            ?.serviceRequestId
            ?.takeIf { it.isNotBlank() }
            ?: return null
        return "${localized("service_ticket")} # $serviceTicketValue"
    }

    private fun pickupTicketText(transaction: Transaction): String? {
        // A blank pickupId is treated as absent, the same as null.
        val pickupTicketValue = transaction.pickupId
            ?.takeIf { it.isNotBlank() }
            ?: return null
        return "${localized("pickup_ticket")} # $pickupTicketValue"
    }
}
