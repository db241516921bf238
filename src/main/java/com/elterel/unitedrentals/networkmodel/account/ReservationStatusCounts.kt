/*
 * Holds reservation counts by pickup or delivery, with no defaults.
 */
package com.elterel.unitedrentals.networkmodel.account

data class ReservationStatusCounts(
    val totalReserved: Int,
    val reservedForPickup: Int,
    val reservedForDelivery: Int,
)
