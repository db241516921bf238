/*
 * Checks delivery status availability for rentables or rental details; the nullable Boolean leaves
 * callers three outcomes to handle.
 */
package com.elterel.unitedrentals.entities.orders

interface DeliveryStatusAvailabilityChecker {
    fun isDeliveryStatusAvailable(rentableEntity: RentableEntity): Boolean?
    fun isDeliveryStatusAvailable(rentalDetailEntity: RentalDetailEntity): Boolean?
}
