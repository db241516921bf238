/*
 * Holds the display data for one reservation row and turns its inherited status text into a label.
 * The status is checked against two RentalStatus values in turn, and only the delivery label has
 * the reservation date appended.
 */
package com.elterel.unitedrentals.equipment

import android.content.res.Resources
import com.elterel.unitedrentals.entities.orders.RentableType
import org.threeten.bp.ZonedDateTime

class ReservationListItem(
    var reservationImage: String,
    var reservationQuantity: String,
    var reservationDate: String,
    var reservationTime: String,
    var reservationStatus: Int,
    var reservationInstructions: Int?,
    var dayRate: Double?,
    var weekRate: Double?,
    var monthRate: Double?,
    var dalRequesterName: String?,
    val branchStartDateTime: ZonedDateTime?,
    val branchEndDateTime: ZonedDateTime?
) : RentableListItem(RentableType.RESERVATION) {

    /**
     * Returns an empty string when status matches neither value. The check is a substring match
     * and delivery is tested first, so a status containing both names gets the delivery label, a
     * space and reservationDate.
     */
    fun getFormattedStatus(resources: Resources): String {
        var result = ""
        if (status.contains(RentalStatus.RESERVED_FOR_DELIVERY.localizedName())) {
            result = resources.getString(RentalStatus.RESERVED_FOR_DELIVERY.displayLabel) + " " + reservationDate
        } else if (status.contains(RentalStatus.RESERVED_FOR_BRANCH_PICKUP.localizedName())) {
            result = resources.getString(RentalStatus.RESERVED_FOR_BRANCH_PICKUP.displayLabel)
        }
        return result
    }
}
