/*
 * Holds a reservation's estimated charges, fees, authorized amount and tax as non-null Doubles, so
 * every value must be supplied.
 */
package com.elterel.unitedrentals.networkmodel.reservations

data class ChargeEstimates(
    val totalRentalAmount: Double,
    val environmentFee: Double,
    val damageWaiverFee: Double,
    val deliveryFee: Double,
    val pickupFee: Double,
    val miscellaneousFees: Double,
    val authorizedAmount: Double,
    val tax: Double
)
