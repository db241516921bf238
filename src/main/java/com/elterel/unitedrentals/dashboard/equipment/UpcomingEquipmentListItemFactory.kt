/*
 * Turns rental and reservation entities into sorted dashboard list items for a date range, plus
 * the title, "all reservations" label and empty-state items around them. create keeps only
 * entities whose start falls in the range. It then sends each one through an ordered chain of
 * conditions to exactly one mapping method. Each mapping method builds an EquipmentListItem from
 * constructor arguments and then assigns further properties on the new item. The format helpers
 * pick between string resources depending on whether a date or time is available. The status text
 * in every branch is produced by formatMainStatus.
 */
package com.elterel.unitedrentals.dashboard.equipment

import android.content.Context
import androidx.annotation.StringRes
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.base.list.label.LabelListItem
import com.elterel.unitedrentals.base.list.title.TitleListItem
import com.elterel.unitedrentals.core.base.ListItem
import com.elterel.unitedrentals.dashboard.equipment.items.EmptyEquipmentListItem
import com.elterel.unitedrentals.dashboard.equipment.items.EquipmentListItem
import com.elterel.unitedrentals.entities.equipment.DeliveryStatusEntity
import com.elterel.unitedrentals.entities.equipment.DeliveryTimeStatus
import com.elterel.unitedrentals.entities.equipment.EquipmentDateRange
import com.elterel.unitedrentals.entities.equipment.TimeStatus
import com.elterel.unitedrentals.entities.orders.DeliveryStatusAvailabilityChecker
import com.elterel.unitedrentals.entities.orders.RentableEntity
import com.elterel.unitedrentals.entities.orders.RentableType
import com.elterel.unitedrentals.equipment.RentableEntityStatusFactory
import com.elterel.unitedrentals.equipment.RentalStatus
import com.elterel.unitedrentals.equipment.orderDateTimeFormat
import com.elterel.unitedrentals.util.AppHelper
import com.elterel.unitedrentals.util.defaultLocale
import com.elterel.unitedrentals.util.defaultTimeZone
import com.elterel.unitedrentals.util.getDeliveryTimeStatusText
import com.elterel.unitedrentals.util.toLocalDateTime
import com.elterel.unitedrentals.util.extensions.getTextForOptionalDateTime
import java.util.Locale
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter

/**
 * Holds no per-call state; all methods read only their arguments and the injected collaborators,
 * so one instance can serve repeated calls.
 */
open class UpcomingEquipmentListItemFactory(
    private val appHelper: AppHelper,
    private val deliveryStatusAvailabilityChecker: DeliveryStatusAvailabilityChecker,
    private val rentableEntityStatusFactory: RentableEntityStatusFactory,
    context: Context
) {

    /**
     * Resources are captured once from the context at construction, and every string lookup in
     * this class goes through this reference.
     */
    private val resources = context.resources

    /**
     * Returns an empty list rather than a placeholder when nothing matches; callers that want the
     * empty-state row must call createEmpty themselves.
     */
    open fun create(equipmentEntities: List<RentableEntity>, dateRange: EquipmentDateRange): List<EquipmentListItem> {
        // Filtering happens before mapping, so out-of-range entities never reach the status logic
        // or the factory calls below.
        val filteredEquipmentList = equipmentEntities.filter { isInDateRange(it, dateRange.startDate, dateRange.endDate) }

        if (filteredEquipmentList.isEmpty()) {
            return emptyList()
        }

        val resultList = mutableListOf<EquipmentListItem>()

        filteredEquipmentList.forEach {
            // Branch order is significant because the first true condition wins. A service request
            // overrides every other state, even for reservations. A reservation is mapped to
            // branch pickup only when urWillDeliver is false; otherwise it becomes an upcoming
            // reservation. For rentals, the availability check is compared with == false, so only
            // an explicit false result takes the unavailable branch. An entity that matches no
            // branch adds no item.
            when {
                it.hasServiceRequest() -> mapToServiceRequestStatus(it, resultList)
                !it.urWillDeliver && it.rentableType == RentableType.RESERVATION -> mapToReservedForBranchPickup(it, resultList)
                it.rentableType == RentableType.RESERVATION -> mapToUpcomingReservation(it, resultList)
                it.rentableType == RentableType.RENTAL && deliveryStatusAvailabilityChecker.isDeliveryStatusAvailable(it) == false -> mapToUnavailableStatus(it, resultList)
                it.rentableType == RentableType.RENTAL && it.deliveryData == null -> mapToUpcomingRental(it, resultList)
                it.rentableType == RentableType.RENTAL && it.deliveryData != null -> mapDeliveryRequest(it, resultList)
            }
        }

        // Sorts in place using EquipmentListItem's own natural ordering, which decides the final
        // display order of the mixed item kinds.
        resultList.sort()

        return resultList
    }

    /**
     * Always yields a one-element list holding the empty-state item.
     */
    fun createEmpty(): List<ListItem> = createForNoElements()

    /**
     * Reuses the upcoming-rental layout but forces the ServiceRequested status, which bypasses
     * getRentalStatus.
     */
    private fun mapToServiceRequestStatus(entity: RentableEntity, resultList: MutableList<EquipmentListItem>) {
        mapToUpcomingRental(entity, resultList, DeliveryStatusEntity.ServiceRequested)
    }

    /**
     * Same layout as an upcoming rental, but with the unavailable status. For this status
     * formatMainStatus shows the on-rent text, and getUpcomingRentalSubStatus supplies the
     * unavailable message.
     */
    private fun mapToUnavailableStatus(entity: RentableEntity, resultList: MutableList<EquipmentListItem>) {
        mapToUpcomingRental(entity, resultList, DeliveryStatusEntity.DeliveryStatusUnavailable)
    }

    /**
     * Reached only when deliveryData is non-null, which create guarantees; the !! assertions
     * depend on that branch order. The status, its time and the expiration come from deliveryData,
     * while the rental start is passed separately so that preparing and pending texts can show the
     * start date.
     */
    private fun mapDeliveryRequest(entity: RentableEntity, resultList: MutableList<EquipmentListItem>) {
        resultList.add(EquipmentListItem(
            id = entity.id,
            rentableType = entity.rentableType,
            imageUrl = entity.imageUrl,
            title = entity.jobsite.name,
            deliveryStatus = entity.deliveryData!!.status,
            statusDate = entity.deliveryData!!.statusDateTime,
            statusText = formatMainStatus(entity.deliveryData!!.status, entity.deliveryData!!.statusDateTime, entity.startDate.toLocalDateTime()),
            subStatusText = formatSubStatus(entity.deliveryData!!.status, entity.deliveryData!!.statusDateTime, entity.deliveryData!!.deliveryTimeStatus),
            isDelayedArrival = entity.deliveryData?.deliveryTimeStatus?.timeStatus == TimeStatus.DelayedArrival,
            expirationStatus = entity.deliveryData!!.expirationStatus,
            urWillDeliver = entity.urWillDeliver,
            branch = entity.branch,
            jobsite = entity.jobsite,
            isExtendable = entity.extendable,
            contractStartDateTime = entity.contractStartBranchDateTime(),
            contractEndDateTime = entity.contractEndBranchDateTime()
        ).apply {
            // The apply block fills properties that the constructor does not take; id is assigned
            // again here, matching the constructor value.
            id = entity.id
            name = entity.name
            oldStatus = entity.status
            quantityOnRent = entity.quantityOnRent
            quantityPickedUp = entity.quantityPickedUp
            quantityPendingPickup = entity.quantityPendingPickup
            itemId = entity.equipmentItemId
            jobsiteId = entity.jobsite.id
            orderedBy = entity.requesterName
            purchaseNumber = entity.poNumber
            // This status comes from the status factory and is separate from deliveryStatus, which
            // drives the displayed texts.
            status = rentableEntityStatusFactory.createNewStatus(entity)
            transactionId = entity.transactionId
            isReservation = entity.rentableType === RentableType.RESERVATION
            serviceRequestedList = entity.serviceRequestedList
        })
    }

    /**
     * The default argument is evaluated only when the caller omits status, so getRentalStatus runs
     * only for plain rentals without delivery data. The rental start date serves as both the
     * status time and the start time in the main text.
     */
    private fun mapToUpcomingRental(entity: RentableEntity, resultList: MutableList<EquipmentListItem>, status: DeliveryStatusEntity = getRentalStatus(entity)) {
        resultList.add(EquipmentListItem(
            id = entity.id,
            rentableType = entity.rentableType,
            imageUrl = entity.imageUrl,
            title = entity.jobsite.name,
            deliveryStatus = status,
            statusDate = entity.startDate.toLocalDateTime(),
            statusText = formatMainStatus(status, entity.startDate.toLocalDateTime(), entity.startDate.toLocalDateTime(), entity.zonedPickupDate),
            subStatusText = getUpcomingRentalSubStatus(entity, status),
            isDelayedArrival = false,
            expirationStatus = null,
            urWillDeliver = entity.urWillDeliver,
            isExtendable = entity.extendable,
            branch = entity.branch,
            jobsite = entity.jobsite,
            catalogItemUrl = entity.catalogItemUrl,
            contractStartDateTime = entity.contractStartBranchDateTime(),
            contractEndDateTime = entity.contractEndBranchDateTime()
        ).apply {
            id = entity.id
            name = entity.name
            oldStatus = entity.status
            quantityOnRent = entity.quantityOnRent
            quantityPickedUp = entity.quantityPickedUp
            quantityPendingPickup = entity.quantityPendingPickup
            itemId = entity.equipmentItemId
            jobsiteId = entity.jobsite.id
            orderedBy = entity.requesterName
            purchaseNumber = entity.poNumber
            // The this. qualifier is required because the parameter named status shadows the
            // item's status property inside apply.
            this.status = rentableEntityStatusFactory.createNewStatus(entity)
            transactionId = entity.transactionId
            isReservation = entity.rentableType === RentableType.RESERVATION
            serviceRequestedList = entity.serviceRequestedList
        })
    }

    /**
     * Only OnRent and the unavailable status get a sub-line here; every other status yields null.
     * OnRent uses the rental-specific strings, which differ from those in formatSubStatus, and
     * shows the start time and date.
     */
    private fun getUpcomingRentalSubStatus(entity: RentableEntity, status: DeliveryStatusEntity): String? {
        return when (status) {
            DeliveryStatusEntity.OnRent -> resources.getTextForOptionalDateTime(
                    time = entity.startDate.toLocalDateTime().format(DateTimeFormatter.ofPattern(TIME_PATTERN)),
                    date = entity.startDate.toLocalDateTime().format(DateTimeFormatter.ofPattern(DATE_PATTERN)),
                    textWithDateTime = R.string.upcoming_equipment_status_info_rental_on_rent_at,
                    textWithoutDateTime = R.string.upcoming_equipment_status_info_rental_on_rent
            )
            DeliveryStatusEntity.DeliveryStatusUnavailable -> resources.getString(R.string.delivery_status_unavailable)
            else -> null
        }
    }

    /**
     * Takes the first status string produced by RentalStatus.mapStatuses. first() throws
     * NoSuchElementException if that list is empty.
     */
    private fun getRentalStatus(entity: RentableEntity): DeliveryStatusEntity {
        val status = RentalStatus.mapStatuses(appHelper, entity.buildStatusParams).first()
        return RentalStatus.getDeliveryDataStatusFromString(status)
    }

    /**
     * For reservations that will be delivered, the status is always ReservedForDelivery and there
     * is no sub-line. The item also carries the back date, cat class, rates and contact, which
     * other branches omit. The start date is passed as statusDateTime, so the main text shows the
     * start date.
     */
    private fun mapToUpcomingReservation(entity: RentableEntity, resultList: MutableList<EquipmentListItem>) {
        resultList.add(EquipmentListItem(
            id = entity.id,
            rentableType = RentableType.RESERVATION,
            imageUrl = entity.imageUrl,
            title = entity.jobsite.name,
            deliveryStatus = DeliveryStatusEntity.ReservedForDelivery,
            statusDate = entity.startDate.toLocalDateTime(),
            statusText = formatMainStatus(DeliveryStatusEntity.ReservedForDelivery, entity.startDate.toLocalDateTime(), zonedPickupDate = entity.zonedPickupDate),
            subStatusText = null,
            isDelayedArrival = false,
            expirationStatus = null,
            urWillDeliver = entity.urWillDeliver,
            backDateTime = entity.endDate.orderDateTimeFormat(defaultTimeZone, defaultLocale),
            catClass = entity.catClass,
            dayRate = entity.dayRate,
            weekRate = entity.weekRate,
            monthRate = entity.monthRate,
            jobsiteContact = entity.dalRequesterName,
            branch = entity.branch,
            jobsite = entity.jobsite,
            catalogItemUrl = entity.catalogItemUrl,
            contractStartDateTime = entity.contractStartBranchDateTime(),
            contractEndDateTime = entity.contractEndBranchDateTime()
        ).also {
            // Here also is used with it, so unlike the apply blocks there is no shadowing issue
            // for status.
            it.id = entity.id
            it.name = entity.name
            it.oldStatus = entity.status
            it.quantityOnRent = entity.quantityOnRent
            it.quantityPickedUp = entity.quantityPickedUp
            it.quantityPendingPickup = entity.quantityPendingPickup
            it.itemId = entity.equipmentItemId
            it.jobsiteId = entity.jobsite.id
            it.orderedBy = entity.requesterName
            it.purchaseNumber = entity.poNumber
            it.status = rentableEntityStatusFactory.createNewStatus(entity)
            it.transactionId = entity.transactionId
            // Reservation flags are fixed here rather than derived from the entity, since only
            // reservations reach this method.
            it.isReservation = true
            it.serviceRequestedList = emptyList()
        })
    }

    /**
     * For reservations picked up at the branch, the main text is the fixed branch-pickup label,
     * and the sub-line carries the start time and date.
     */
    private fun mapToReservedForBranchPickup(entity: RentableEntity, resultList: MutableList<EquipmentListItem>) {
        resultList.add(EquipmentListItem(
            id = entity.id,
            rentableType = RentableType.RESERVATION,
            imageUrl = entity.imageUrl,
            title = entity.jobsite.name,
            deliveryStatus = DeliveryStatusEntity.ReservedForBranchPickup,
            statusDate = entity.startDate.toLocalDateTime(),
            statusText = formatMainStatus(DeliveryStatusEntity.ReservedForBranchPickup, entity.startDate.toLocalDateTime(), zonedPickupDate = entity.zonedPickupDate),
            subStatusText = formatSubStatusForReservedForBranchPickup(entity.startDate.toLocalDateTime()),
            isDelayedArrival = false,
            expirationStatus = null,
            urWillDeliver = entity.urWillDeliver,
            branch = entity.branch,
            jobsite = entity.jobsite,
            catalogItemUrl = entity.catalogItemUrl,
            contractStartDateTime = entity.contractStartBranchDateTime(),
            contractEndDateTime = entity.contractEndBranchDateTime()
        ).apply {
            id = entity.id
            name = entity.name
            oldStatus = entity.status
            quantityOnRent = entity.quantityOnRent
            quantityPickedUp = entity.quantityPickedUp
            quantityPendingPickup = entity.quantityPendingPickup
            itemId = entity.equipmentItemId
            jobsiteId = entity.jobsite.id
            orderedBy = entity.requesterName
            purchaseNumber = entity.poNumber
            status = rentableEntityStatusFactory.createNewStatus(entity)
            transactionId = entity.transactionId
            isReservation = true
            serviceRequestedList = emptyList()
        })
    }

    // The range end date is exclusive
    private fun isInDateRange(entity: RentableEntity, startDate: LocalDate, endDate: LocalDate): Boolean {
        // Compares local date-times against midnight of each bound. With a start of 3/1 and an end
        // of 3/8, an entity starting on 3/1 at 00:00 is included, one on 3/7 at 23:59 is included,
        // and one on 3/8 at 00:00 is excluded.
        val entityStartOfDate = entity.startDate.toLocalDateTime()
        val rangeStartDate = startDate.atStartOfDay()
        val rangeBackDate = endDate.atStartOfDay()
        return entityStartOfDate >= rangeStartDate && entityStartOfDate < rangeBackDate
    }

    /**
     * Produces a single placeholder item, not an empty list.
     */
    private fun createForNoElements(): List<ListItem> {
        return listOf(EmptyEquipmentListItem())
    }

    /**
     * This when lists every DeliveryStatusEntity value without an else, so a new status value will
     * not compile until it is handled here.
     */
    private fun formatSubStatus(
        status: DeliveryStatusEntity,
        statusDateTime: LocalDateTime?,
        deliveryTimeStatus: DeliveryTimeStatus?
    ): String? {
        return when (status) {
            DeliveryStatusEntity.PreparingForDelivery,
            DeliveryStatusEntity.PendingDelivery,
            DeliveryStatusEntity.PendingDue,
            DeliveryStatusEntity.ReservedForDelivery,
            DeliveryStatusEntity.Delivered,
            DeliveryStatusEntity.ServiceRequested,
            DeliveryStatusEntity.ScheduledForPickup,
                DeliveryStatusEntity.DeliveryArrived -> null
            // The branch-pickup status reuses the same sub-line builder as
            // mapToReservedForBranchPickup, using the delivery status time.
            DeliveryStatusEntity.ReservedForBranchPickup -> formatSubStatusForReservedForBranchPickup(statusDateTime)
            DeliveryStatusEntity.OnRent -> resources.getTextForOptionalDateTime(
                    time = statusDateTime?.format(DateTimeFormatter.ofPattern(TIME_PATTERN)),
                    date = statusDateTime?.format(DateTimeFormatter.ofPattern(DATE_PATTERN)),
                    textWithDateTime = R.string.upcoming_equipment_status_info_on_rent_at,
                    textWithoutDateTime = R.string.upcoming_equipment_status_info_on_rent
            )
            // The en-route sub-line comes from the delivery time status; it is null when that
            // status is absent.
            DeliveryStatusEntity.DeliveryEnRoute -> deliveryTimeStatus?.getDeliveryTimeStatusText(resources)
            DeliveryStatusEntity.DeliveryStatusUnavailable -> formatSubStatusForDeliveryStatusUnavailable()
        }
    }

    /**
     * The text is the same one getUpcomingRentalSubStatus uses for the unavailable status.
     */
    private fun formatSubStatusForDeliveryStatusUnavailable(): String {
        return resources.getString(R.string.delivery_status_unavailable)
    }

    /**
     * When statusDateTime is null, both time and date are null, and the extension chooses between
     * the with-time and without-time resources.
     */
    private fun formatSubStatusForReservedForBranchPickup(statusDateTime: LocalDateTime?): String {
        val time = statusDateTime?.format(DateTimeFormatter.ofPattern(TIME_PATTERN))
        val date = statusDateTime?.format(DateTimeFormatter.ofPattern(DATE_PATTERN))
        return resources.getTextForOptionalDateTime(
                time = time,
                date = date,
                textWithDateTime = R.string.upcoming_equipment_status_info_reserved_for_branch_pickup_at,
                textWithoutDateTime = R.string.upcoming_equipment_status_info_reserved_for_branch_pickup
        )
    }

    /**
     * This method is public and builds the headline text for every status. The combined
     * date-and-time string is computed up front but used only by Delivered and DeliveryArrived;
     * for example, 14:05 formats as "2:05 PM" followed by the month, the padded day and the
     * two-digit year. A null statusDateTime leads to the variant without a date.
     */
    fun formatMainStatus(statusCode: DeliveryStatusEntity, statusDateTime: LocalDateTime?, startDateTime: LocalDateTime? = null, zonedPickupDate: ZonedDateTime? = null): String {
        val dateTime = statusDateTime?.format(DateTimeFormatter.ofPattern(DATE_AND_TIME_PATTERN))
        return when (statusCode) {
            DeliveryStatusEntity.OnRent -> resources.getString(R.string.upcoming_equipment_status_on_rent)
            // The unavailable status deliberately shows the same headline as OnRent; the
            // difference appears only in the sub-line.
            DeliveryStatusEntity.DeliveryStatusUnavailable -> resources.getString(R.string.upcoming_equipment_status_on_rent)
            // Both preparing and pending use the preparing-delivery label, with the start date
            // appended when it is known.
            DeliveryStatusEntity.PreparingForDelivery -> getTextForOptionalDate(
                    formattedDate = startDateTime?.format(DateTimeFormatter.ofPattern(DATE_PATTERN)),
                    textWithoutDate = R.string.upcoming_equipment_status_preparing_delivery
            )
            DeliveryStatusEntity.PendingDelivery -> getTextForOptionalDate(
                    formattedDate = startDateTime?.format(DateTimeFormatter.ofPattern(DATE_PATTERN)),
                    textWithoutDate = R.string.upcoming_equipment_status_preparing_delivery
            )
            // No date is passed, so this always returns the plain pending-due label.
            DeliveryStatusEntity.PendingDue -> getTextForOptionalDate(
                    textWithoutDate = R.string.pending_due_label
            )
            DeliveryStatusEntity.ServiceRequested -> resources.getString(R.string.service_requested_label)
            // Despite the parameter name formattedTime, the status time is formatted with
            // DATE_PATTERN, so only the date appears.
            DeliveryStatusEntity.ReservedForDelivery -> getTextForOptionalTime(
                    formattedTime = statusDateTime?.format(DateTimeFormatter.ofPattern(DATE_PATTERN)),
                    textWithDate = R.string.upcoming_equipment_status_reserved_for_delivery_with_date,
                    textWithoutDate = R.string.upcoming_equipment_status_reserved_for_delivery
            )
            // Uses zonedPickupDate because the z pattern letter needs a zone, which a
            // LocalDateTime cannot supply. The time is formatted with Locale.US, and both date and
            // time must be present for the dated text.
            DeliveryStatusEntity.ScheduledForPickup -> getTextForOptionalDateTime(
                    formattedDate = zonedPickupDate?.format(DateTimeFormatter.ofPattern(DATE_PATTERN)),
                    formattedTime = zonedPickupDate?.format(DateTimeFormatter.ofPattern(TIME_WITH_TIME_ZONE_PATTERN).withLocale(Locale.US)),
                    textWithDateTime = R.string.pickup_requested_label_date_time,
                    textWithoutDateTime = R.string.pickup_requested_label
            )
            DeliveryStatusEntity.ReservedForBranchPickup -> resources.getString(R.string.upcoming_equipment_status_reserved_for_branch_pickup)
            DeliveryStatusEntity.Delivered -> getTextForOptionalTime(
                    formattedTime = dateTime,
                    textWithDate = R.string.upcoming_equipment_status_delivered_at,
                    textWithoutDate = R.string.upcoming_equipment_status_delivered
            )
            DeliveryStatusEntity.DeliveryArrived -> getTextForOptionalTime(
                    formattedTime = dateTime,
                    textWithDate = R.string.upcoming_equipment_status_delivery_arrived_at,
                    textWithoutDate = R.string.upcoming_equipment_status_delivery_arrived
            )
            DeliveryStatusEntity.DeliveryEnRoute -> resources.getString(R.string.upcoming_equipment_status_en_route)
        }
    }

    /**
     * Selects the one-argument resource when a formatted value exists, and the plain resource
     * otherwise.
     */
    private fun getTextForOptionalTime(
        formattedTime: String?,
        @StringRes textWithDate: Int,
        @StringRes textWithoutDate: Int
    ): String {
        return if(formattedTime == null) {
            resources.getString(textWithoutDate)
        } else {
            resources.getString(textWithDate, formattedTime)
        }
    }

    /**
     * The dated resource is used only when both the date and the time are present; if either is
     * null, the plain text is used.
     */
    private fun getTextForOptionalDateTime(
        formattedDate: String?,
        formattedTime: String?,
        @StringRes textWithDateTime: Int,
        @StringRes textWithoutDateTime: Int
    ): String {
        return if(formattedTime != null && formattedDate != null) {
            resources.getString(textWithDateTime, formattedDate, formattedTime)
        } else {
            resources.getString(textWithoutDateTime)
        }
    }

    /**
     * There is no separate dated resource: the date is appended after a space to the same label,
     * so the label itself must read naturally with a trailing date.
     */
    private fun getTextForOptionalDate(formattedDate: String? = null, @StringRes textWithoutDate: Int): String {
        return if(formattedDate == null) {
            resources.getString(textWithoutDate)
        } else {
            resources.getString(textWithoutDate) + " $formattedDate"
        }
    }

    /**
     * The title pairs the fixed heading with the inclusive day range taken from the exclusive date
     * range.
     */
    open fun createTitleListItem(dateRange: EquipmentDateRange): TitleListItem {
        return TitleListItem(
                resources.getString(R.string.upcoming_equipment_title),
                formatRateRange(dateRange)
        )
    }

    /**
     * Returns a fixed label item that does not depend on any input.
     */
    open fun createAllReservations(): ListItem {
        return LabelListItem(resources.getString(R.string.upcoming_equipment_all_reservations))
    }

    /**
     * Subtracts one day because the range end is exclusive. A start of 3/1 and an end of 3/8 gives
     * "3/1-3/7", and a start of 2/26 with an end of 3/5 gives "2/26-3/4". Neither the month nor
     * the day is zero-padded, and the year is not shown.
     */
    private fun formatRateRange(dateRange: EquipmentDateRange): String {
        val backDateRange = dateRange.endDate.minusDays(1)
        return "${dateRange.startDate.monthValue}/${dateRange.startDate.dayOfMonth}-${backDateRange.monthValue}/${backDateRange.dayOfMonth}"
    }

    /**
     * These patterns use DateTimeFormatter syntax. DATE_PATTERN pads the day but not the month, so
     * March 7 formats as "3/07" plus the two-digit year. TIME_PATTERN gives a 12-hour clock, so
     * 14:05 becomes "2:05 PM".
     */
    companion object {
        const val TIME_PATTERN = "h:mm a"
        const val DATE_PATTERN = "M/dd/yy"
        const val DATE_AND_TIME_PATTERN = "h:mm a M/dd/yy"
        const val TIME_WITH_TIME_ZONE_PATTERN = "h:mm a z"
    }
}
