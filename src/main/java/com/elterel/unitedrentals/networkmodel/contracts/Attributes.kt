/*
 * Holds a contract's pickup request: instructions, address, date and the rental items to collect.
 */
package com.elterel.unitedrentals.networkmodel.contracts

import org.threeten.bp.LocalDateTime

data class Attributes(
    var instructions: String?,
    var pickupAddress: PickupAddressResponse = PickupAddressResponse("", "","","","","","",""),
    var pickupDate: LocalDateTime?,
    val rentalItemsForPickup: List<RentalItemsForPickupItemResponse?>,
    val contractId: String,
)
