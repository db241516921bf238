/*
 * Converts a ReservationEntity into ReservationSubDetailViewData, passing rates and identifiers
 * through unchanged and turning the branch start and end date-times, in the system default zone,
 * into the duration text.
 */
package com.elterel.unitedrentals.equipment.detail.viewdata.reservation

import com.google.common.base.Optional
import com.elterel.unitedrentals.entities.reservations.ReservationEntity
import com.elterel.unitedrentals.util.atSystemDefaultZone
import com.elterel.unitedrentals.util.toDurationString

fun ReservationEntity.mapToSubDetailViewData() = ReservationSubDetailViewData(
    name,
    reservationNumber,
    getDurationDatesTexts(),
    poNumber,
    dayRate,
    weekRate,
    monthRate,
    Optional.of(estimatedTotal),
    dalRequesterName
)

/**
 * If either end of the range is missing, the result is an empty string rather than a partial
 * duration.
 */
fun ReservationEntity.getDurationDatesTexts(): String {
    return if (branchStartDateTime != null && branchEndDateTime != null) {
        toDurationString(
            branchStartDateTime!!.atSystemDefaultZone(),
            branchEndDateTime!!.atSystemDefaultZone()
        )
    } else {
        ""
    }
}
