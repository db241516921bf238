/*
 * Builds the two-column view-data trees (a details column and a status column) that a transaction
 * details screen renders for a rental or a reservation. The public create call picks a builder by
 * transaction type, and each builder puts together the small private helpers that each return a
 * single TextViewData, ImageViewData, or null. Helpers that can return null are gathered with
 * listOfNotNull, so a missing field removes its line instead of showing an empty one. Dates go
 * through one formatDate wrapper that turns any failure into an empty string. The GPS and map
 * helpers build a map with a single pin, preferring the equipment's reported position over the
 * jobsite's.
 */
package com.elterel.unitedrentals.urshared.transactions.viewdata

import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedFontWeight
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeColor
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeIcon
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeTypo
import com.elterel.unitedrentals.urshared.app.presentation.translation.BaseLocalizedViewData
import com.elterel.unitedrentals.urshared.app.presentation.translation.SharedTextProvider
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.ColumnViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.ImageViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.MapPinViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.MapViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.RowViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.SharedViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.TextViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.layoutProperty.LocationKind
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.layoutProperty.MapType
import com.elterel.unitedrentals.urshared.app.utils.SharedDateFormatter
import com.elterel.unitedrentals.urshared.app.utils.SharedDateTimeFormat
import com.elterel.unitedrentals.urshared.app.utils.extension.NEW_YORK
import com.elterel.unitedrentals.urshared.transactions.entity.Transaction
import com.elterel.unitedrentals.urshared.transactions.entity.TransactionStatus
import com.elterel.unitedrentals.urshared.transactions.entity.TransactionType
import com.elterel.unitedrentals.urshared.transactions.viewdata.mapper.StatusViewDataMapper

import kotlin.time.Instant

import kotlinx.datetime.TimeZone

/**
 * Holds no state besides its injected collaborators, so one instance can build view data for any
 * number of transactions; localized text comes from the key lookup in BaseLocalizedViewData.
 */
class TransactionDetailsViewDataFactory(
    private val dateFormatter: SharedDateFormatter,
    private val statusMapper: StatusViewDataMapper,
    textProvider: SharedTextProvider
) : BaseLocalizedViewData(textProvider) {

    /**
     * The when is used as a value and has no else branch, so a new TransactionType value won't
     * compile until it gets a builder here.
     */
    fun create(transaction: Transaction): TransactionDetailsViewData {
        return when (transaction.transType) {
            TransactionType.RENTAL -> createRentalDetailsViewData(transaction)
            TransactionType.RESERVATION -> createReservationDetailsViewData(transaction)
        }
    }

    /**
     * Both returned columns are built from the same transaction, and several helpers run more than
     * once, which gives separate but equal TextViewData instances with the same ids in each
     * column.
     */
    private fun createReservationDetailsViewData(reservation: Transaction): TransactionDetailsViewData {
        // Details column order is a header row (photo next to name), the status text, then the
        // branch pickup label and value; the last two drop out unless the status is
        // RESERVED_FOR_BRANCH_PICKUP.
        val detailsViewData = ColumnViewData(
            id = "reservation_column_${reservation.id}",
            items = listOfNotNull(
                RowViewData(
                    id = "reservation_header_row_${reservation.id}",
                    spacing = 4,
                    items = listOf(
                        photo(reservation),
                        equipmentName(reservation)
                    )
                ),
                equipmentStatus(reservation),
                reservationInstructionLabel(reservation),
                reservationInstructionValue(reservation)
            ),
            spacing = 4,
        )
        // The label call inside the let only decides whether the row exists; a second call builds
        // the label that goes in the row. The row is omitted entirely for any other status, and
        // only the equipment status is left.
        val detailsStatusViewData = ColumnViewData(
            id = "reservation_status_column_${reservation.id}",
            spacing = 4,
            items = listOfNotNull(
                reservationInstructionLabel(reservation)?.let {
                    RowViewData(
                        id = "reservation_instruction_row_${reservation.id}",
                        spacing = 2,
                        items = listOfNotNull(
                            reservationInstructionLabel(reservation),
                            reservationInstructionValue(reservation)
                        )
                    )
                },
                equipmentStatus(reservation),
            )
        )
        // Details first, status second, the same argument order the rental builder uses.
        return TransactionDetailsViewData(
            detailsViewData,
            detailsStatusViewData
        )
    }

    private fun createRentalDetailsViewData(rental: Transaction): TransactionDetailsViewData {
        // The status column holds every status line, while the details column below adds them only
        // when delivery status is explicitly unavailable.
        val statusColumn = ColumnViewData(
            id = "rental_status_column_${rental.id}",
            items = statusItems(rental)
        )
        // The header row nests a column, so the equipment id sits above the name beside the 58x58
        // photo; a null equipment id leaves only the name in that column.
        val detailsColumn = ColumnViewData(
            id = "rental_column_${rental.id}",
            spacing = 4,
            items = mutableListOf<SharedViewData>().apply {
                addAll(
                    listOfNotNull(
                        RowViewData(
                            id = "rental_header_row_${rental.id}",
                            spacing = 4,
                            items = listOf(
                                photo(rental),
                                ColumnViewData(
                                    id = "rental_text_column_${rental.id}",
                                    spacing = 2,
                                    items = listOfNotNull(
                                        equipmentId(rental),
                                        equipmentName(rental)
                                    )
                                )
                            )
                        ),
                        RowViewData(
                            id = "rental_return_row_${rental.id}",
                            spacing = 2,
                            items = listOf(
                                returnDateLabel(),
                                returnDateValue(rental)
                            )
                        )
                    )
                )
                // The comparison with false separates null from false: a null or true flag adds
                // nothing, and only an explicit false appends the status block.
                if (rental.isDeliveryStatusAvailable == false) {
                    // The elvis shows at most one of the two lines, and a non-blank first service
                    // request id wins over the delivery arrival text.
                    addAll(
                        listOfNotNull(
                            equipmentStatus(rental),
                            serviceRequestIssue(rental) ?: deliveryArrivalStatus(rental),
                            quantityOnPickup(rental),
                            quantityOnRent(rental),
                            jobsiteName(rental),
                            )
                    )
                }
            }
        )
        return TransactionDetailsViewData(detailsColumn, statusColumn)
    }

    /**
     * Order here is the display order: return date row, equipment status, service ticket, pickup
     * ticket, delivery details, branch pickup row, quantities, jobsite. Each null helper result is
     * dropped.
     */
    private fun statusItems(transaction: Transaction): List<SharedViewData> {
        return mutableListOf<SharedViewData>().apply {
            addAll(
                listOfNotNull(
                    RowViewData(
                        id = "status_return_row_${transaction.id}",
                        spacing = 2,
                        items = listOf(
                            returnDateLabel(),
                            returnDateValue(transaction)
                        )
                    ),
                    equipmentStatus(transaction),
                    serviceRequestIssue(transaction),
                    pickupTicketNumber(transaction),
                    // Delivery details are hidden once a service request exists
                    deliveryArrivalStatusDetails(transaction)
                        .takeIf { transaction.serviceRequests.isNullOrEmpty() },
                    reservationInstructionLabel(transaction)?.let {
                        // As in the reservation builder, the outer label only gates the row and a
                        // fresh label is built for its contents.
                        RowViewData(
                            id = "status_reservation_row_${transaction.id}",
                            spacing = 2,
                            items = listOfNotNull(
                                reservationInstructionLabel(transaction),
                                reservationInstructionValue(transaction)
                            )
                        )
                    },
                    quantityOnPickup(transaction),
                    quantityOnRent(transaction),
                    jobsiteName(transaction)
                )
            )
        }
    }

    /**
     * A null, empty or whitespace-only pickup id yields no line; for id 123 the text is the
     * localized "pickup_ticket" string followed by " # 123".
     */
    private fun pickupTicketNumber(transaction: Transaction): TextViewData? {
        val pickupId = transaction.pickupId?.takeUnless { it.isBlank() } ?: return null
        return TextViewData(
            id = "pickup_ticket_${transaction.id}",
            text = "${localized("pickup_ticket")} # $pickupId",
            typo = SharedThemeTypo.footnote,
            fontWeight = SharedFontWeight.Normal,
            maxLines = 1
        )
    }

    /**
     * Only the first service request is read. The id is also put into the view id, so a new ticket
     * id gives a new view id.
     */
    private fun serviceRequestIssue(transaction: Transaction): TextViewData? {
        val serviceRequestId =
            transaction.serviceRequests?.firstOrNull()?.serviceRequestId?.takeUnless { it.isBlank() }
                ?: return null
        return TextViewData(
            id = "service_request_${transaction.id}_${serviceRequestId}",
            text = "${localized("service_ticket")} # $serviceRequestId",
            typo = SharedThemeTypo.footnote,
            fontWeight = SharedFontWeight.Normal,
            maxLines = 1
        )
    }

    /**
     * The mapper returns a pair of text and color. The text is trimmed and upper-cased, so " On
     * Rent " shows as "ON RENT".
     */
    private fun equipmentStatus(transaction: Transaction): TextViewData {

        val statusWithColor =
            statusMapper.equipmentStatus(transaction)
        return TextViewData(
            id = "equipment_status_${transaction.id}",
            text = statusWithColor.first.trim().uppercase(),
            color = statusWithColor.second,
            typo = SharedThemeTypo.footnote,
            fontWeight = SharedFontWeight.Normal
        )
    }

    /**
     * The return inside the argument list leaves the function before any TextViewData is built
     * when the mapper gives no delivery text. The warning icon is added only when
     * isWarningIconVisible is true, and the red tint is set either way.
     */
    private fun deliveryArrivalStatus(transaction: Transaction): TextViewData? {
        return TextViewData(
            id = "delivery_status_${transaction.id}",
            text = statusMapper.deliveryStatus(transaction) ?: return null,
            typo = SharedThemeTypo.footnote,
            leadingIcon = if (transaction.isWarningIconVisible) SharedThemeIcon.warningIcon else null,
            iconTint = SharedThemeColor.red,
            fontWeight = SharedFontWeight.Normal
        )
    }

    /**
     * Same pattern as deliveryArrivalStatus, but with the mapper's detailed delivery text and its
     * own view id, so both can be present in one tree.
     */
    private fun deliveryArrivalStatusDetails(transaction: Transaction): TextViewData? {
        return TextViewData(
            id = "delivery_status_details_${transaction.id}",
            text = statusMapper.deliveryStatusDetails(transaction) ?: return null,
            typo = SharedThemeTypo.footnote,
            leadingIcon = if (transaction.isWarningIconVisible) SharedThemeIcon.warningIcon else null,
            iconTint = SharedThemeColor.red,
            fontWeight = SharedFontWeight.Normal
        )
    }

    /**
     * A null equipmentId returns null from inside the string template, so no "label: null" text is
     * produced.
     */
    private fun equipmentId(transaction: Transaction): TextViewData? {
        return TextViewData(
            id = "equipment_id_${transaction.id}",
            text = "${localized("equipment_id")}: ${transaction.equipmentId ?: return null}",
            color = SharedThemeColor.textSecondary,
            typo = SharedThemeTypo.caption1,
            fontWeight = SharedFontWeight.Normal
        )
    }

    /**
     * Shows the raw transaction id in caption style with medium weight, with no label.
     */
    private fun id(transaction: Transaction): TextViewData {
        return TextViewData(
            id = "transaction_id_${transaction.id}",
            text = transaction.id,
            color = SharedThemeColor.textSecondary,
            typo = SharedThemeTypo.caption1,
            fontWeight = SharedFontWeight.Medium,
        )
    }

    /**
     * A null imagePath becomes an empty source, so the image view is always built and the header
     * row keeps the same layout.
     */
    private fun photo(transaction: Transaction): ImageViewData {
        return ImageViewData(
            id = "photo_${transaction.id}",
            source = transaction.imagePath ?: "",
            width = 58,
            height = 58
        )
    }

    /**
     * The name is not optional, so the header always has a title line.
     */
    private fun equipmentName(transaction: Transaction): TextViewData {
        return TextViewData(
            id = "equipment_name_${transaction.id}",
            text = transaction.name,
            typo = SharedThemeTypo.headline,
            fontWeight = SharedFontWeight.Normal,
            color = SharedThemeColor.textPrimary,
        )
    }

    /**
     * Returns null when there is no jobsite or the jobsite has no name.
     */
    private fun jobsiteName(transaction: Transaction): TextViewData? {
        return TextViewData(
            id = "jobsite_name_${transaction.id}",
            text = transaction.jobsite?.name ?: return null,
            typo = SharedThemeTypo.footnote,
            fontWeight = SharedFontWeight.Normal,
            maxLines = 1
        )
    }

    /**
     * The view id has no transaction id in it, so it is the same for every transaction.
     */
    private fun returnDateLabel(): TextViewData = TextViewData(
        id = "return_date_label",
        text = localized("on_rent_est_return"),
        typo = SharedThemeTypo.footnote,
        maxLines = 1
    )

    /**
     * Uses the device's system time zone; a null or unformattable returnDateTime gives an empty
     * value next to the label rather than dropping the row.
     */
    private fun returnDateValue(transaction: Transaction): TextViewData = TextViewData(
        id = "return_date_value_${transaction.id}",
        text = formatDate(
            transaction.returnDateTime,
            SharedDateTimeFormat.DATE_AND_TIME,
            TimeZone.currentSystemDefault()
        ),
        typo = SharedThemeTypo.footnote,
        fontWeight = SharedFontWeight.Bold,
        maxLines = 1
    )

    /**
     * Returns the message only when the flag is explicitly false and no service request exists;
     * null, true, or any service request gives null.
     */
    private fun deliveryStatusUnavailable(
        transaction: Transaction,
        isDeliveryStatusAvailable: Boolean?
    ): TextViewData? {
        val hasServiceRequest = !transaction.serviceRequests.isNullOrEmpty()
        if (isDeliveryStatusAvailable == false && !hasServiceRequest) {
            return TextViewData(
                id = "delivery_status_unavailable_${transaction.id}",
                text = localized("delivery_status_unavailable_message"),
                typo = SharedThemeTypo.caption1
            )
        }
        return null
    }

    /**
     * Dropped when gpsMessage is null, which only happens in the GPS branch when no reported time
     * can be read.
     */
    private fun gpsStatus(transaction: Transaction): TextViewData? = TextViewData(
        id = "gps_status_${transaction.id}",
        text = gpsMessage(transaction) ?: return null,
        typo = SharedThemeTypo.caption1,
        maxLines = 1
    )

    /**
     * Checks run in priority order: live GPS with a report time, then a jobsite with valid
     * coordinates, else a fixed "not available" text. The else branch means the last two cases
     * never return null.
     */
    private fun gpsMessage(transaction: Transaction): String? {
        return when {
            isGpsAvailable(transaction) -> {
                transaction.additionalInfo?.reportedDateTime?.let {
                    gpsAvailableMessage(it)
                }
            }
            isJobsiteLocationAvailableForRentable(transaction) -> localized("gps_not_capable_showing_jobsite_location")
            else -> localized("gps_not_available")
        }
    }

    /**
     * GPS counts as available only when there is a report time and simActive is exactly true; a
     * null simActive counts as inactive.
     */
    private fun isGpsAvailable(transaction: Transaction): Boolean {
        val additionalInfo = transaction.additionalInfo

        return additionalInfo != null && additionalInfo.reportedDateTime != null &&
                (additionalInfo.simActive == true)
    }

    /**
     * Unlike the return date, this uses the branch time zone format with the NEW_YORK zone, so the
     * reported time does not depend on the device's zone.
     */
    private fun gpsAvailableMessage(reportedDateTime: Instant): String {
        val gpsLastReported = dateFormatter.formatDate(
            reportedDateTime,
            SharedDateTimeFormat.DATE_AND_TIME_BRANCH_TIME_ZONE,
            TimeZone.NEW_YORK
        )
        return "${localized("gps_last_reported")}: ${gpsLastReported}"
    }

    private fun isJobsiteLocationAvailableForRentable(transaction: Transaction): Boolean {
        // A missing jobsite or location counts as no valid coordinates, since the elvis turns the
        // null result into false.
        return transaction.jobsite?.location?.hasValidCoordinates() ?: false
    }

    /**
     * Both quantity lines share the showQuantities gate, so they appear or disappear together.
     */
    private fun quantityOnPickup(transaction: Transaction): TextViewData? {
        if (!transaction.showQuantities) {
            return null
        }
        return TextViewData(
            id = "quantity_pickup_${transaction.id}",
            text = localized("quantity_on_pickup") + ": " + transaction.quantityOnPickup.toString(),
            typo = SharedThemeTypo.caption1,
            color = SharedThemeColor.textSecondary,
            maxLines = 1
        )
    }

    private fun quantityOnRent(transaction: Transaction): TextViewData? {
        if (!transaction.showQuantities) {
            return null
        }
        return TextViewData(
            id = "quantity_rent_${transaction.id}",
            text = localized("quantity_on_rent") + ": " + transaction.quantity.quantityOnRent.toString(),
            typo = SharedThemeTypo.caption1,
            fontWeight =  SharedFontWeight.Normal,
            color = SharedThemeColor.textSecondary,
        )
    }

    /**
     * Gated on the same status as reservationInstructionValue, so the label and the value are
     * always present or absent together.
     */
    private fun reservationInstructionLabel(transaction: Transaction): TextViewData? {
        if (transaction.transactionStatus != TransactionStatus.RESERVED_FOR_BRANCH_PICKUP) {
            return null
        }
        return TextViewData(
            id = "reservation_instruction_label_${transaction.id}",
            text = localized("pickup_at_branch"),
            typo = SharedThemeTypo.caption1,
            maxLines = 1
        )
    }

    private fun reservationInstructionValue(transaction: Transaction): TextViewData? {
        if (transaction.transactionStatus != TransactionStatus.RESERVED_FOR_BRANCH_PICKUP) {
            return null
        }
        // Date and time are formatted separately from the same startDateTime and joined with the
        // localized "at". A null start gives two empty parts, leaving just the connector between
        // spaces.
        val date = formatDate(
            transaction.startDateTime,
            SharedDateTimeFormat.DATE_ONLY,
            TimeZone.currentSystemDefault()
        )

        val time = formatDate(
            transaction.startDateTime,
            SharedDateTimeFormat.TIME_ONLY,
            TimeZone.currentSystemDefault()
        )

        return TextViewData(
            id = "reservation_instruction_value_${transaction.id}",
            text = "$date ${localized("at")} $time",
            typo = SharedThemeTypo.caption1,
            fontWeight = SharedFontWeight.Bold,
            maxLines = 1
        )
    }

    /**
     * True only for SCHEDULED_FOR_PICKUP with rentalDetails.bulk exactly true; missing
     * rentalDetails or a null bulk flag gives false.
     */
    private val Transaction.showQuantities: Boolean
        get() {
            if (this.transactionStatus != TransactionStatus.SCHEDULED_FOR_PICKUP) {
                return false
            }

            val rentalDetails = rentalDetails

            val isBulk = rentalDetails?.bulk
            return isBulk == true
        }

    private fun formatDate(
        instant: Instant?,
        pattern: SharedDateTimeFormat,
        timeZone: TimeZone
    ): String {
        // A null instant is turned into a thrown exception so that it shares the catch path with
        // formatter failures; either way the caller gets "" instead of a crash.
        return try {
            instant?.let { dateFormatter.formatDate(it, pattern, timeZone) }
                ?: throw IllegalArgumentException("Can't format date")
        } catch (ex: Exception) {
            ""
        }
    }

    private fun createMapViewData(transaction: Transaction): MapViewData? {
        // The equipment pin needs three things: GPS available, a report time, and both
        // coordinates. A null latitude or longitude exits the inner let, which leaves gpsInfo
        // null.
        val gpsInfo = if (isGpsAvailable(transaction)) {
            transaction.additionalInfo?.reportedDateTime?.let { reportedTime ->
                transaction.location?.location?.let { coordinate ->
                    MapViewDataLocationInfo(
                        id = "location_${transaction.id}",
                        latitude = coordinate.latitude ?: return@let null,
                        longitude = coordinate.longitude ?: return@let null,
                        kind = LocationKind.EQUIPMENT,
                        title = gpsAvailableMessage(reportedTime)
                    )
                }
            }
        } else null

        // Jobsite info is built only when the coordinates pass hasValidCoordinates, and it is
        // still dropped if either value is null.
        val jobsiteInfo =
            if (isJobsiteLocationAvailableForRentable(transaction)) {
                transaction.jobsite?.location?.let { coordinate ->
                    MapViewDataLocationInfo(
                        id = "jobsite_location_${transaction.id}",
                        latitude = coordinate.latitude ?: return@let null,
                        longitude = coordinate.longitude ?: return@let null,
                        kind = LocationKind.JOBSITE,
                        title = localized("gps_not_capable_showing_jobsite_location")
                    )
                } } else null

        // GPS position is preferred. The jobsite is used only when there is no GPS, and with
        // neither there is no map at all.
        val mainLocationInfo = gpsInfo ?: jobsiteInfo
        if (mainLocationInfo == null) {
            return null
        }

        // The pin shows the equipment photo only for an equipment location; jobsite pins get no
        // image.
        val mapPinViewData = MapPinViewData(
            coordinate = mainLocationInfo,
            title = mainLocationInfo.title,
            imageUrl = if (mainLocationInfo.kind == LocationKind.EQUIPMENT) transaction.imagePath else null,
        )

        // Always exactly one location and one pin, shown on a hybrid map.
        return MapViewData(
            id = "map_view_${transaction.id}",
            locations = listOf(mainLocationInfo),
            mapType = MapType.HYBRID,
            pins = listOf(mapPinViewData),
        )
    }

}
