/*
 * Turns a delivery sub-status into display text: each arrival status selects a pair of string
 * resources, named for use with and without a date and time. The private helper formats the
 * sub-status's dateTime through AppDateFormatter, once as time only and once as date only, and
 * passes both strings with the two resource ids to getTextForOptionalDateTime, which produces the
 * final text.
 */
package com.elterel.unitedrentals.util

import android.content.res.Resources
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.urshared.app.utils.SharedDateTimeFormat
import com.elterel.unitedrentals.urshared.transactions.entity.DeliveryArrivalStatus
import com.elterel.unitedrentals.urshared.transactions.entity.DeliverySubStatus
import com.elterel.unitedrentals.util.extensions.getTextForOptionalDateTime
import com.elterel.unitedrentals.util.mappers.toDate

/**
 * Gets delivery sub-status text
 *
 * @param resources Android resources for string fetching
 * @param dateFormatter formatter for the arrival date and time
 * @return A formatted text indicating the status of the delivery
 */
fun DeliverySubStatus.getDeliverySubStatusText(
    resources: Resources,
    dateFormatter: AppDateFormatter
): String {

    // The when has no else branch, so a new DeliveryArrivalStatus value needs its own resource
    // pair here.
    return when (this.status) {
        DeliveryArrivalStatus.ARRIVING_EARLY -> {
            createFormattedTimeStatusText(
                resources,
                R.string.upcoming_equipment_status_arriving_early_at,
                R.string.arriving_early,
                dateFormatter
            )
        }

        DeliveryArrivalStatus.DELAYED_ARRIVAL -> {
            createFormattedTimeStatusText(
                resources,
                R.string.upcoming_equipment_status_en_route_delayed_at,
                R.string.delayed_arrival,
                dateFormatter
            )
        }

        DeliveryArrivalStatus.ON_TIME -> {
            createFormattedTimeStatusText(
                resources,
                R.string.arriving_on_time_at,
                R.string.delivery_en_route,
                dateFormatter
            )
        }
    }
}

private fun DeliverySubStatus.createFormattedTimeStatusText(
    resources: Resources,
    stringResourceWithDateTime: Int,
    stringResourceWithoutDateTime: Int,
    dateFormatter: AppDateFormatter
): String {
    // With a null dateTime, formatDate receives a null date for both formats.
    val anticipatedArrivalTimeDate = dateTime?.toDate(true)
    val anticipatedArrivalLocalDateTime = anticipatedArrivalTimeDate?.toLocalDateTime()
    val timeDateFormat = dateFormatter.formatDate(
        date = anticipatedArrivalLocalDateTime,
        format = SharedDateTimeFormat.TIME_ONLY
    )
    // Repeats the conversion above; the same value is formatted again as date only.
    val dateLocalDateTime = dateTime?.toDate(true)?.toLocalDateTime()
    val dateDateFormat = dateFormatter.formatDate(
        date = dateLocalDateTime,
        format = SharedDateTimeFormat.DATE_ONLY
    )
    // A null result from the resources helper becomes an empty string.
    return resources.getTextForOptionalDateTime(
        timeDateFormat,
        dateDateFormat,
        stringResourceWithDateTime,
        stringResourceWithoutDateTime
    ).orEmpty()
}
