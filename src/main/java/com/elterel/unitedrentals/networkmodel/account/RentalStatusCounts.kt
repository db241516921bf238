/*
 * Holds per-status rental counts for an account, each defaulting to zero.
 */
package com.elterel.unitedrentals.networkmodel.account

data class RentalStatusCounts(
    val due: Int = 0,
    val serviceRequested: Int = 0,
    val onRent: Int = 0,
    val pickupScheduled: Int = 0,
    val arrivingToday: Int = 0,
)
