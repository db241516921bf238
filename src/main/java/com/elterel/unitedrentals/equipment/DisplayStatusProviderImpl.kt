/*
 * Turns rentals, reservations, rental details and contract rentals into a DisplayStatus (label
 * text, color and RentalStatus) and into sub-status pairs of label and value. Each public entry
 * point picks a RentalStatus through an ordered set of checks and then hands it to
 * getFormattedStatus. That method fetches the label through the resource provider and appends a
 * date shaped by the status's dateTimeDisplayMode. Sub-status pairs follow one of two paths:
 * reservations get a branch-pickup prefix with a date and an "at" time, while rentals get an
 * on-rent-until label with the end date.
 */
package com.elterel.unitedrentals.equipment

import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.entities.contracts.ContractRentalEntity
import com.elterel.unitedrentals.entities.equipment.DeliveryStatusEntity
import com.elterel.unitedrentals.entities.equipment.StatusBuildParams
import com.elterel.unitedrentals.entities.orders.DeliveryData
import com.elterel.unitedrentals.entities.orders.DeliveryStatusAvailabilityChecker
import com.elterel.unitedrentals.entities.orders.RentableEntity
import com.elterel.unitedrentals.entities.orders.RentableType
import com.elterel.unitedrentals.entities.orders.RentalDetailEntity
import com.elterel.unitedrentals.entities.reservations.ReservationEntity
import com.elterel.unitedrentals.entities.timezone.toLocalDateTime
import com.elterel.unitedrentals.equipment.detail.viewmodel.ReservationDetailViewData
import com.elterel.unitedrentals.util.AppHelper
import com.elterel.unitedrentals.util.dateToString
import com.elterel.unitedrentals.util.localDateTimeToString
import com.elterel.unitedrentals.util.getDeliveryTimeStatusText

import java.util.Locale

import org.threeten.bp.DateTimeUtils
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter

/**
 * Holds only the three injected collaborators and no mutable state, so its methods can be called
 * in any order.
 */
class DisplayStatusProviderImpl(
    private val resourceProvider: DisplayStatusResourceProvider,
    private val appHelper: AppHelper,
    private val deliveryStatusAvailabilityChecker: DeliveryStatusAvailabilityChecker
) : DisplayStatusProvider {

    override fun getDisplayStatusForRentable(rentableEntity: RentableEntity): DisplayStatus {
        // Order matters: a service request outranks everything, so a reservation with a service
        // request shows SERVICE_REQUEST rather than a reserved status.
        return when {
            rentableEntity.hasServiceRequest() -> getFormattedStatus(RentalStatus.SERVICE_REQUEST)
            rentableEntity.rentableType == RentableType.RESERVATION ->
                getDisplayStatusForReservation(
                    rentableEntity.urWillDeliver,
                    (rentableEntity.startDate.toLocalDateTime())
                )
            // Compared with == false, so only an explicit false selects the unavailable status;
            // any other result goes on to the delivery-data path.
            deliveryStatusAvailabilityChecker.isDeliveryStatusAvailable(rentableEntity) == false ->
                getFormattedStatus(
                    RentalStatus.DELIVERY_STATUS_UNAVAILABLE
                )
            else -> getDisplayStatus(rentableEntity.deliveryData, rentableEntity.getBuildStatusParams())
        }
    }

    override fun getDisplayStatusForRentalDetails(rentalDetailEntity: RentalDetailEntity): DisplayStatus {
        return when {
            rentalDetailEntity.hasServiceRequest() -> getFormattedStatus(RentalStatus.SERVICE_REQUEST)
            // Same check as the rentable path, but read from a flag on the entity instead of
            // asking deliveryStatusAvailabilityChecker.
            rentalDetailEntity.isDeliveryStatusAvailable == false -> getFormattedStatus(
                RentalStatus.DELIVERY_STATUS_UNAVAILABLE
            )
            else -> getDisplayStatus(rentalDetailEntity.deliveryData, rentalDetailEntity.getBuildStatusParams())
        }
    }

    override fun getDisplayStatusForContractRentalEntity(entity: ContractRentalEntity): DisplayStatus {
        // Compares the first element of status case-insensitively against the localized
        // scheduled-for-pickup name, using Locale.ROOT so the case mapping does not depend on the
        // device locale; any other status shows ON_RENT, and first() throws on an empty status.
        return if (entity.status.first().lowercase(Locale.ROOT) ==
            RentalStatus.SCHEDULED_FOR_PICKUP.localizedName().lowercase(Locale.ROOT)
        ) {
            // The pickup date is passed in both local and zoned form; if zonedPickupDate is null,
            // activeDate is null too and only the label is shown.
            getFormattedStatus(RentalStatus.SCHEDULED_FOR_PICKUP,
                entity.zonedPickupDate?.toLocalDateTime(), entity.zonedPickupDate)
        } else {
            getFormattedStatus(RentalStatus.ON_RENT)
        }
    }

    private fun getFormattedStatus(
        rentalStatus: RentalStatus,
        activeDate: LocalDateTime? = null,
        zonedPickupDate: ZonedDateTime? = null
    ): DisplayStatus {

        val statusString = resourceProvider.getDisplayLabel(rentalStatus.displayLabel)

        // A missing date returns the bare label whatever the display mode, even when a zoned date
        // was supplied.
        if (activeDate == null) return DisplayStatus(statusString, rentalStatus.textColor, rentalStatus)

        return when (rentalStatus.dateTimeDisplayMode) {
            // Pattern "M/d/yy h:mm a" leaves month and day unpadded and uses a 12-hour clock, so
            // 14:07 prints as 2:07 PM.
            RentalStatus.DateTimeDisplayMode.DATE_AND_TIME ->
                DisplayStatus(
                    statusString + " " +
                        activeDate.format(DateTimeFormatter.ofPattern("M/d/yy h:mm a")),
                    rentalStatus.textColor, rentalStatus
                )
            // Formats zonedPickupDate instead of activeDate, with Locale.US so the zone text and
            // AM/PM marker stay English; a null zoned date adds nothing, not even the space.
            RentalStatus.DateTimeDisplayMode.DATE_AND_TIME_BRANCH_TIME_ZONE ->
                DisplayStatus(
                    statusString + ((zonedPickupDate?.format(
                        DateTimeFormatter.ofPattern("M/d/yy h:mm a z").withLocale(Locale.US))
                            ?.let { " $it" }) ?: ""), rentalStatus.textColor, rentalStatus
                )
            // Time comes before the date here, and "dd" zero-pads the day, unlike the
            // DATE_AND_TIME pattern.
            RentalStatus.DateTimeDisplayMode.TIME_AND_DATE ->
                DisplayStatus(
                    statusString + " " + activeDate.format(
                        DateTimeFormatter.ofPattern("h:mm a M/dd/yy")
                    ), rentalStatus.textColor, rentalStatus
                )
            RentalStatus.DateTimeDisplayMode.DATE_ONLY ->
                DisplayStatus(
                    statusString + " " + activeDate.format(
                        DateTimeFormatter.ofPattern("M/dd/yy")
                    ), rentalStatus.textColor, rentalStatus
                )
            else -> DisplayStatus(statusString, rentalStatus.textColor, rentalStatus)
        }
    }

    private fun getDisplayStatus(
        deliveryData: DeliveryData?,
        statusBuildParams: StatusBuildParams
    ): DisplayStatus {
        val status: RentalStatus
        var statusDateTime: LocalDateTime? = null

        if (deliveryData != null) {
            status = RentalStatus.getStatusForDeliveryData(deliveryData.status)
            statusDateTime = deliveryData.statusDateTime
        } else {
            // Without delivery data, the status comes from the first name returned by mapStatuses;
            // first() throws if that list is empty.
            status = RentalStatus.getStatusTypeByName(RentalStatus.mapStatuses(appHelper, statusBuildParams).first())
        }

        // For these two statuses the shown date is always the rental start, converted to an
        // Instant and read in the device's default zone, replacing any statusDateTime from the
        // delivery data.
        if (status == RentalStatus.PENDING_DELIVERY || status == RentalStatus.PREPARING_FOR_DELIVERY)
            statusDateTime = DateTimeUtils.toInstant(statusBuildParams.startDate)
                .atZone(ZoneId.systemDefault()).toLocalDateTime()
        // A null zonedPickupDate clears statusDateTime, so the scheduled-for-pickup status then
        // shows its label with no date.
        if (status == RentalStatus.SCHEDULED_FOR_PICKUP)
            statusDateTime = statusBuildParams.zonedPickupDate?.toLocalDateTime()

        return getFormattedStatus(status, statusDateTime, statusBuildParams.zonedPickupDate)
    }

    override fun getDisplayStatusForReservationEntity(entity: ReservationEntity): DisplayStatus {
        return getDisplayStatusForReservation(entity.urWillDeliver, entity.startDate.toLocalDateTime())
    }

    override fun getDisplayStatusForReservationDetailViewModel(entity: ReservationDetailViewData): DisplayStatus {
        // A null startDateTime reaches getFormattedStatus as a null date and yields the label
        // alone.
        return getDisplayStatusForReservation(entity.urWillDeliver, entity.startDateTime?.toLocalDateTime())
    }

    private fun getStatusForReservation(urWillDeliver: Boolean): RentalStatus {
        return if (urWillDeliver)
            RentalStatus.RESERVED_FOR_DELIVERY
        else
            RentalStatus.RESERVED_FOR_BRANCH_PICKUP
    }

    private fun getDisplayStatusForReservation(
        urWillDeliver: Boolean,
        startDate: LocalDateTime?
    ): DisplayStatus {
        // Passes null as the zoned date, so a reserved status in branch-time-zone mode would show
        // only its label.
        return getFormattedStatus(getStatusForReservation(urWillDeliver), startDate, null)
    }

    override fun formatSubStatus(entity: ReservationEntity): Pair<String, String> {
        return formatReservationSubStatus(entity.urWillDeliver, entity.startDate.toLocalDateTime())
    }

    override fun formatSubStatus(entity: ReservationDetailViewData): Pair<String, String> {
        // Requires both startDate and startTime to be set; !! throws if either is null.
        return formatReservationSubStatus(entity.urWillDeliver, entity.startDate!!, entity.startTime!!)
    }

    /**
     * Splits one date-time into a "M/d/yy" date and an "hh:mm a" time whose hour is zero-padded,
     * unlike the main status patterns.
     */
    private fun formatReservationSubStatus(
        urWillDeliver: Boolean,
        startDate: LocalDateTime?
    ): Pair<String, String> {
        return formatReservationSubStatus(
            urWillDeliver,
            startDate.localDateTimeToString("M/d/yy"),
            startDate.localDateTimeToString("hh:mm a")
        )
    }

    private fun formatReservationSubStatus(
        urWillDeliver: Boolean,
        reservationDate: String,
        reservationTime: String
    ): Pair<String, String> {
        // Reservations that urWillDeliver have no sub-status, so both halves are empty strings.
        if (urWillDeliver) return Pair("", "")

        val prefix = resourceProvider.getString(R.string.reservation_pickup_at_branch)
        val timeWithAt = resourceProvider.getFormattedAtTime(reservationTime)

        // The value is the date followed by the time wrapped in the R.string.at_time format.
        return Pair(prefix, "$reservationDate $timeWithAt")
    }

    override fun formatSubStatus(entity: RentableListItem): Pair<String, String> {
        return if (entity.rentableType == RentableType.RESERVATION) {
            formatReservationSubStatus(entity.urWillDeliver, entity.startDate?.toLocalDateTime())
        } else {
            // For rental list items, endDate is used as given, with no date formatting applied
            // here.
            formatRentalSubStatus(entity.endDate)
        }
    }

    override fun formatSubStatus(entity: RentableEntity): Pair<String, String> {
        return formatRentalSubStatus(entity.endDate.dateToString("M/d/yy h:mm a"))
    }

    override fun formatSubStatus(entity: RentalDetailEntity): Pair<String, String> {
        return formatRentalSubStatus(entity.endDate.dateToString("M/d/yy h:mm a"))
    }

    private fun formatRentalSubStatus(endDate: String): Pair<String, String> {
        return Pair(resourceProvider.getString(R.string.on_rent_until_label), endDate)
    }

    /**
     * Only DeliveryEnRoute produces a note; every other status, or an en-route item with no
     * deliveryTimeStatus, returns null.
     */
    override fun getEnRouteStatusNote(deliveryData: DeliveryData): String? {
        return when (deliveryData.status) {
            DeliveryStatusEntity.DeliveryEnRoute -> deliveryData.deliveryTimeStatus?.getDeliveryTimeStatusText(resourceProvider.getresources())
            else -> null
        }
    }
}
