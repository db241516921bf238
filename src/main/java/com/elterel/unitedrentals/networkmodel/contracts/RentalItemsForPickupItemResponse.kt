/*
 * Nullable data holder for a pickup rental item, with its quantities, identifiers and bulk flag.
 */
package com.elterel.unitedrentals.networkmodel.contracts

data class RentalItemsForPickupItemResponse(
    val image: String?,
    val quantity: Int?,
    val name: String?,
    val id: String?,
    val equipmentItemId: String?,
    val originalQuantityOnRent: Int?,
    val bulk: Boolean?
)
