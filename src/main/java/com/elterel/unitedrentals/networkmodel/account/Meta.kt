/*
 * Groups the rental and reservation status counts that accompany account data.
 */
package com.elterel.unitedrentals.networkmodel.account

data class Meta(
    val rentalStatusCounts: RentalStatusCounts,
    val reservationStatusCounts: ReservationStatusCounts,
)
