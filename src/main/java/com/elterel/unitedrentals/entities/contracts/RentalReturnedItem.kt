/*
 * Immutable data holder for one item line, pairing quantity with originalQuantityOnRent and a bulk
 * flag.
 */
package com.elterel.unitedrentals.entities.contracts

data class RentalReturnedItem(
    val image: String,
    val quantity: Int,
    val name: String,
    val id: String,
    val equipmentItemId: String,
    val originalQuantityOnRent: Int,
    val isBulkItem: Boolean
)
