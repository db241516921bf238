/*
 * Builds the delivery status text shown to the user. Each TimeStatus selects a pair of string
 * resources, one that takes the date and time and one that does not. createFormattedTimeStatusText
 * formats dateTime as an "h:mm a" time and an "M/dd/yy" date. It then passes both strings, with
 * the pair, to getTextForOptionalDateTime and turns a null result into an empty string.
 */
package com.elterel.unitedrentals.util

import android.content.res.Resources
import androidx.annotation.StringRes
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.entities.equipment.DeliveryTimeStatus
import com.elterel.unitedrentals.entities.equipment.TimeStatus
import com.elterel.unitedrentals.util.extensions.getTextForOptionalDateTime
import org.threeten.bp.format.DateTimeFormatter

fun DeliveryTimeStatus.getDeliveryTimeStatusText(resources: Resources): String {
    // As an expression, this when must cover every TimeStatus value, so a new status needs its own
    // branch here.
    return when (this.timeStatus) {
        TimeStatus.OnTime -> createFormattedTimeStatusText(
            resources,
            R.string.upcoming_equipment_status_estimated_arrival_at,
            R.string.upcoming_equipment_status_estimated_arrival)
        TimeStatus.ArrivingEarly -> createFormattedTimeStatusText(
            resources,
            R.string.upcoming_equipment_status_arriving_early_at,
            R.string.upcoming_equipment_status_arriving_early)
        TimeStatus.DelayedArrival -> createFormattedTimeStatusText(
            resources,
            R.string.upcoming_equipment_status_en_route_delayed_at,
            R.string.upcoming_equipment_status_en_route_delayed)
    }
}

private fun DeliveryTimeStatus.createFormattedTimeStatusText(
    resources: Resources,
    @StringRes stringResourceWithDateTime: Int,
    @StringRes stringResourceWithoutDateTime: Int
) = resources.getTextForOptionalDateTime(
    this.dateTime.format(DateTimeFormatter.ofPattern("h:mm a")),
    this.dateTime.format(DateTimeFormatter.ofPattern("M/dd/yy")),
    stringResourceWithDateTime,
    stringResourceWithoutDateTime).orEmpty()
