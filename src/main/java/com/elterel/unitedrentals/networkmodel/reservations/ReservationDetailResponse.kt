/*
 * Pairs one reservation's data with the included resources sent alongside it.
 */
package com.elterel.unitedrentals.networkmodel.reservations

import com.elterel.unitedrentals.networkmodel.base.IncludedType

data class ReservationDetailResponse(
    val data: ReservationData,
    val included: List<IncludedType>,
)
