/*
 * Builds reservation text: status lines, a combined date-and-time string and share-message lines.
 * Resources are taken from the Context once at construction and strings are looked up per call;
 * all members are open, so a subclass can replace any single text.
 */
package com.elterel.unitedrentals.equipment.detail.textprovider

import android.content.Context
import android.content.res.Resources
import com.elterel.unitedrentals.R

open class ReservationTextProvider(context: Context) {
    private val resources: Resources = context.resources

    open fun reservedForBranchPickup(): String = resources.getString(R.string.reserved_for_branch_pickup)
    /**
     * Uses the same resource as EquipmentTextResourceProvider.pickupAtBranch.
     */
    open fun pickupAtBranch(): String = resources.getString(R.string.pickup_at_branch)

    /**
     * Date comes first and time second, matching the order of the resource's format arguments.
     */
    open fun dateAndTime(date: String, time: String): String = resources.getString(R.string.date_at_time, date, time)

    open fun reservedForDelivery(formattedDate: String): String {
        return resources.getString(R.string.upcoming_equipment_status_reserved_for_delivery_with_date, formattedDate)
    }

    open fun shareName(value: String): String = resources.getString(R.string.reservation_equipment_name_share, value)
    open fun shareNumber(value: String): String = resources.getString(R.string.reservation_number_share, value)
    open fun shareDuration(value: String): String = resources.getString(R.string.reservation_duration_share, value)
    open fun shareStatus(value: String): String = resources.getString(R.string.reservation_status_share, value)

    open fun shareDelivery(): String = resources.getString(R.string.reserved_for_delivery)
    /**
     * Returns the same resource as reservedForBranchPickup, so both always show identical text.
     */
    open fun sharePickup(): String = resources.getString(R.string.reserved_for_branch_pickup)

    open fun getSomethingWentWrongText(): String = resources.getString(R.string.error_message_generic)
}
