/*
 * Groups item counts: the total is read-only, while the four status counts can change in place.
 */
package com.elterel.unitedrentals.urshared.transactions.entity

data class Quantity(
    val quantity: Int,
    var quantityOnRent: Int,
    var quantityReturned: Int,
    var quantityPickedUp: Int,
    var quantityPendingPickup: Int
)
