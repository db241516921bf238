/*
 * Models every rental and delivery status as one enum whose entries carry a label string, a theme
 * color attribute, a date/time display mode and an onsite flag. The companion converts status name
 * strings and DeliveryStatusEntity values to entries and back. mapStatuses turns StatusBuildParams
 * into an ordered list of status names to display, deriving overdue, on-rent and pending-due from
 * quantity and dates against AppHelper's clock. Names it returns are localizedName values, the
 * lower-cased constant names such as "on_rent".
 */
package com.elterel.unitedrentals.equipment

import androidx.annotation.StringRes
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.core.presenters.orders.RentalDetailContract
import com.elterel.unitedrentals.entities.equipment.DeliveryStatusEntity
import com.elterel.unitedrentals.entities.equipment.StatusBuildParams
import com.elterel.unitedrentals.util.AppHelper
import com.elterel.unitedrentals.util.defaultLocale
import com.elterel.unitedrentals.util.toLocalDate

/**
 * RentalStatus lists the possible rental statuses and
 * each holds the default status color.
 * The statuses include both the rental status and delivery status.
 * getStatusTypeByName will map a status name to this status enum.
 */
enum class RentalStatus(
    val isOnsiteStatus: Boolean = false,
    val textColor: Int = R.attr.colorStatusDefault,
    @StringRes val displayLabel: Int,
    val dateTimeDisplayMode: DateTimeDisplayMode = DateTimeDisplayMode.NO_DATE_TIME
) : RentalDetailContract.Model {

    /**
     * ADVANCED_PICKUP, ON_RENT and DELIVERY_STATUS_UNAVAILABLE all show on_rent_label, so the text
     * alone cannot tell them apart. textColor holds an R.attr id, not a color value, so it must be
     * resolved against a theme.
     */
    ADVANCED_PICKUP(isOnsiteStatus = true, displayLabel = R.string.on_rent_label),
    AT_SITE(isOnsiteStatus = true, textColor = R.attr.colorStatusDelivered, displayLabel = R.string.at_site_label),
    CANCELLED(textColor = R.attr.colorStatusOverdue, displayLabel = R.string.cancelled_label),
    CLOSED(textColor = R.attr.colorStatusClosed, displayLabel = R.string.closed_label),
    CONFIRMED(displayLabel = R.string.confirmed_label),
    DECLINED(textColor = R.attr.colorStatusOverdue, displayLabel = R.string.declined_label),
    DELIVERED(isOnsiteStatus = true, textColor = R.attr.colorStatusDelivered, displayLabel = R.string.status_delivered_at, dateTimeDisplayMode = DateTimeDisplayMode.TIME_AND_DATE),
    DELIVERY_ARRIVED(displayLabel = R.string.upcoming_equipment_status_delivery_arrived, dateTimeDisplayMode = DateTimeDisplayMode.DATE_AND_TIME),
    DELIVERY_EN_ROUTE(displayLabel = R.string.upcoming_equipment_status_en_route),
    ON_RENT(isOnsiteStatus = true, displayLabel = R.string.on_rent_label),
    DELIVERY_STATUS_UNAVAILABLE(displayLabel = R.string.on_rent_label),
    ON_TRUCK(textColor = R.attr.colorStatusDelivered, displayLabel = R.string.on_truck_label),
    OVERDUE(isOnsiteStatus = true, textColor = R.attr.colorStatusOverdue, displayLabel = R.string.overdue_label),
    PENDING_DELIVERY(displayLabel = R.string.pending_delivery_label, dateTimeDisplayMode = DateTimeDisplayMode.DATE_ONLY),
    PENDING_DUE(isOnsiteStatus = true, textColor = R.attr.colorStatusPending, displayLabel = R.string.pending_due_label),
    PENDING_START(displayLabel = R.string.pending_start_label),
    PREPARING_FOR_DELIVERY(displayLabel = R.string.upcoming_equipment_status_preparing_delivery, dateTimeDisplayMode = DateTimeDisplayMode.DATE_ONLY),
    QUOTED(displayLabel = R.string.quoted_label),
    REQUESTED(displayLabel = R.string.requested_label),
    RESERVED_FOR_BRANCH_PICKUP(displayLabel = R.string.reserved_for_branch_pickup_label),
    RESERVED_FOR_DELIVERY(displayLabel = R.string.reserved_for_delivery_label, dateTimeDisplayMode = DateTimeDisplayMode.DATE_ONLY),
    SCHEDULED_FOR_PICKUP(isOnsiteStatus = true, textColor = R.attr.colorStatusDelivered, displayLabel = R.string.pickup_requested_label, dateTimeDisplayMode = DateTimeDisplayMode.DATE_AND_TIME_BRANCH_TIME_ZONE),
    SERVICE_REQUEST(isOnsiteStatus = true, textColor = R.attr.colorStatusServiceRequested, displayLabel = R.string.service_requested_label, dateTimeDisplayMode = DateTimeDisplayMode.NO_DATE_TIME),
    STAGED(displayLabel = R.string.staged_label),
    SUBMITTED(displayLabel = R.string.submitted_label),
    UNSUBMITTED(displayLabel = R.string.unsubmitted_label),
    /**
     * Returned by getStatusTypeByName for any name that matches no constant.
     */
    STATUS_UNKNOWN(displayLabel = R.string.status_unknown_label);

    enum class DateTimeDisplayMode {
        NO_DATE_TIME,
        DATE_AND_TIME,
        DATE_AND_TIME_BRANCH_TIME_ZONE,
        DATE_ONLY,
        TIME_AND_DATE
    }

    /**
     * Lower-cases the constant name with defaultLocale, so PENDING_DUE becomes "pending_due";
     * getDeliveryDataStatusFromString and mapStatuses compare in this form.
     */
    fun localizedName(): String {
        return this.name.lowercase(defaultLocale)
    }

    companion object {

        /**
         * Upper-cases the input before valueOf, so case does not matter but the underscore
         * spelling does: "on_rent" gives ON_RENT, while "on rent" throws inside valueOf and falls
         * back to STATUS_UNKNOWN.
         */
        fun getStatusTypeByName(name: String): RentalStatus =
            try {
                valueOf(name.uppercase(defaultLocale))
            } catch (e: Exception) {
                STATUS_UNKNOWN
            }

        /**
         * The when has no else branch, so a new DeliveryStatusEntity value needs a branch here
         * before this compiles.
         */
        fun getStatusForDeliveryData(status: DeliveryStatusEntity): RentalStatus =
            when (status) {
                DeliveryStatusEntity.ServiceRequested -> SERVICE_REQUEST
                DeliveryStatusEntity.OnRent -> ON_RENT
                DeliveryStatusEntity.Delivered -> DELIVERED
                DeliveryStatusEntity.DeliveryArrived -> DELIVERY_ARRIVED
                DeliveryStatusEntity.DeliveryEnRoute -> DELIVERY_EN_ROUTE
                DeliveryStatusEntity.PreparingForDelivery -> PREPARING_FOR_DELIVERY
                DeliveryStatusEntity.ReservedForBranchPickup -> RESERVED_FOR_BRANCH_PICKUP
                DeliveryStatusEntity.ReservedForDelivery -> RESERVED_FOR_DELIVERY
                DeliveryStatusEntity.PendingDelivery -> PENDING_DELIVERY
                DeliveryStatusEntity.PendingDue -> PENDING_DUE
                DeliveryStatusEntity.ScheduledForPickup -> SCHEDULED_FOR_PICKUP
                DeliveryStatusEntity.DeliveryStatusUnavailable -> DELIVERY_STATUS_UNAVAILABLE
            }

        /**
         * Reverse of getStatusForDeliveryData over the same twelve statuses, first match wins:
         * "Delivery_En_Route" is lower-cased and yields DeliveryEnRoute. Any other string,
         * including rental statuses such as "overdue", falls through to PendingDelivery instead of
         * failing.
         */
        fun getDeliveryDataStatusFromString(status: String): DeliveryStatusEntity =
            when {
                status.lowercase(defaultLocale) == SERVICE_REQUEST.localizedName() -> DeliveryStatusEntity.ServiceRequested
                status.lowercase(defaultLocale) == ON_RENT.localizedName() -> DeliveryStatusEntity.OnRent
                status.lowercase(defaultLocale) == DELIVERED.localizedName() -> DeliveryStatusEntity.Delivered
                status.lowercase(defaultLocale) == DELIVERY_ARRIVED.localizedName() -> DeliveryStatusEntity.DeliveryArrived
                status.lowercase(defaultLocale) == RentalStatus.DELIVERY_EN_ROUTE.localizedName() -> DeliveryStatusEntity.DeliveryEnRoute
                status.lowercase(defaultLocale) == RentalStatus.PREPARING_FOR_DELIVERY.localizedName() -> DeliveryStatusEntity.PreparingForDelivery
                status.lowercase(defaultLocale) == RentalStatus.RESERVED_FOR_BRANCH_PICKUP.localizedName() -> DeliveryStatusEntity.ReservedForBranchPickup
                status.lowercase(defaultLocale) == RentalStatus.RESERVED_FOR_DELIVERY.localizedName() -> DeliveryStatusEntity.ReservedForDelivery
                status.lowercase(defaultLocale) == RentalStatus.PENDING_DELIVERY.localizedName() -> DeliveryStatusEntity.PendingDelivery
                status.lowercase(defaultLocale) == RentalStatus.PENDING_DUE.localizedName() -> DeliveryStatusEntity.PendingDue
                status.lowercase(defaultLocale) == RentalStatus.SCHEDULED_FOR_PICKUP.localizedName() -> DeliveryStatusEntity.ScheduledForPickup
                status.lowercase(defaultLocale) == RentalStatus.DELIVERY_STATUS_UNAVAILABLE.localizedName() -> DeliveryStatusEntity.DeliveryStatusUnavailable
                else -> DeliveryStatusEntity.PendingDelivery
            }

        /**
         * Keeps declaration order, so the result is advanced_pickup, at_site, delivered, on_rent,
         * overdue, pending_due, scheduled_for_pickup, service_request.
         */
        fun getOnsiteStatusNames(): List<String> =
            values().filter {
                it.isOnsiteStatus
            }.map {
                it.localizedName()
            }

        /**
         * A fixed list of six in this order, independent of isOnsiteStatus; CLOSED, CANCELLED and
         * ON_TRUCK are not in it.
         */
        fun getValidRentalStatuses(): List<RentalStatus> {
            return listOf(
                RentalStatus.RESERVED_FOR_DELIVERY,
                RentalStatus.RESERVED_FOR_BRANCH_PICKUP,
                RentalStatus.ON_RENT,
                RentalStatus.PENDING_DUE,
                RentalStatus.OVERDUE,
                RentalStatus.SCHEDULED_FOR_PICKUP
            )
        }

        /**
         * Builds the list in a fixed order: service_request, pending_delivery,
         * scheduled_for_pickup, overdue, pending_due, on_rent, then scheduled_for_pickup for an
         * advanced pickup that lacks it. It also adds overdue and on_rent to params.statuses, so
         * the caller's collection changes and a later call sees them.
         */
        fun mapStatuses(appHelper: AppHelper, params: StatusBuildParams): List<String> {
            val displayStatuses = ArrayList<String>()
            if (params.statuses.contains(RentalStatus.SERVICE_REQUEST.localizedName())) {
                displayStatuses.add(RentalStatus.SERVICE_REQUEST.localizedName())
            }
            // Added straight to the display list without touching params.statuses, and only when
            // the start date is not before appHelper.dateNow().
            if (params.urWillDeliver && params.startDate >= appHelper.dateNow()) {
                displayStatuses.add(RentalStatus.PENDING_DELIVERY.localizedName())
            }
            // These writes must come before the contains checks below, which read params.statuses;
            // moved later, derived overdue and on_rent would be missing from the result. Any
            // quantityOnRent above zero therefore always yields on_rent.
            if (isOverdue(appHelper, params)) {
                params.statuses.add(RentalStatus.OVERDUE.localizedName())
            }
            if (params.quantityOnRent > 0) {
                params.statuses.add(RentalStatus.ON_RENT.localizedName())
            }
            if (params.statuses.contains(RentalStatus.SCHEDULED_FOR_PICKUP.localizedName())) {
                displayStatuses.add(RentalStatus.SCHEDULED_FOR_PICKUP.localizedName())
            }
            // Example: bulkItem true, quantityOnRent 3, endDate yesterday, empty statuses,
            // urWillDeliver false and no advanced pickup give ["overdue", "on_rent"].
            if (params.statuses.contains(RentalStatus.OVERDUE.localizedName())) {
                displayStatuses.add(RentalStatus.OVERDUE.localizedName())
            }
            if (params.statuses.contains(RentalStatus.PENDING_DUE.localizedName()) || isPendingDue(
                    appHelper,
                    params
                )
            ) {
                displayStatuses.add(RentalStatus.PENDING_DUE.localizedName())
            }
            if (params.statuses.contains(RentalStatus.ON_RENT.localizedName())) {
                displayStatuses.add(RentalStatus.ON_RENT.localizedName())
            }
            if (params.isAdvancedPickup && !displayStatuses.contains(RentalStatus.SCHEDULED_FOR_PICKUP.localizedName())) {
                displayStatuses.add(RentalStatus.SCHEDULED_FOR_PICKUP.localizedName())
            }
            return displayStatuses
        }

        /**
         * Needs bulkItem to equal true and units still on rent; end date and now are both cut to
         * dates, so an item ending today is not overdue until tomorrow.
         */
        private fun isOverdue(appHelper: AppHelper, params: StatusBuildParams):
            Boolean = params.bulkItem == true && params.quantityOnRent > 0 && params.endDate.toLocalDate() < appHelper.localDateTimeNow().toLocalDate()

        /**
         * The window runs from today through two days ahead, inclusive: if today is the 10th, end
         * dates of the 10th, 11th and 12th qualify, the 13th does not. It shares the bulk and
         * quantity checks with isOverdue, and the two date ranges do not overlap.
         */
        private fun isPendingDue(appHelper: AppHelper, params: StatusBuildParams):
            Boolean = params.bulkItem == true && params.quantityOnRent > 0 && params.endDate.toLocalDate() >= appHelper.localDateTimeNow().toLocalDate() && params.endDate.toLocalDate() <= appHelper.localDateTimeNow().toLocalDate().plusDays(2)
    }
}
