/*
 * Holds one rented equipment line chosen for pickup, with its requested and original on-rent
 * quantities.
 */
package com.elterel.unitedrentals.urshared.pickuprequest.entitty

data class EquipmentForPickup (
    val id: String,
    val quantity: Int,
    val name: String,
    val image: String,
    val equipmentItemId: String,
    val originalQuantityOnRent: Int,
    val isBulkItem: Boolean
)
