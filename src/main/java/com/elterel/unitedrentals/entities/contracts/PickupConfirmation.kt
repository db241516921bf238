/*
 * Bundles the result of a confirmed pickup: confirmation and contract numbers, the pickup date and
 * time, the returned rentals, the address and instructions. LocalDateTime from the ThreeTen
 * backport holds no time zone.
 */
package com.elterel.unitedrentals.entities.contracts

import org.threeten.bp.LocalDateTime

data class PickupConfirmation (val confirmationNumber: String,
                               val pickupDate: LocalDateTime,
                               val rentals: List<RentalReturnedItem>,
                               val pickupAddress: PickupAddress,
                               val instructions: String,
                               val contractNumber: String)
