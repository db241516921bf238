/*
 * Immutable value holder for five integer counts, compared and copied by value.
 */
package com.elterel.unitedrentals.entitiesv2.equipment.quantity

data class Quantity(
        val quantity: Int,
        val quantityOnRent: Int,
        val quantityPendingPickup: Int,
        val quantityPickedUp: Int,
        val quantityReturned: Int
)
