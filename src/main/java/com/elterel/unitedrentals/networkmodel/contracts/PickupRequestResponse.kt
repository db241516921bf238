/*
 * Converts a pickup request response into a PickupConfirmation entity. mapToPickupConfirmation
 * reads the id and pickup date, filters the rental items, maps each remaining item with
 * mapToRentalReturnedItem and converts the pickup address with mapToPickupAddress.
 */
package com.elterel.unitedrentals.networkmodel.contracts

import com.elterel.unitedrentals.entities.contracts.PickupAddress
import com.elterel.unitedrentals.entities.contracts.PickupConfirmation
import com.elterel.unitedrentals.entities.contracts.RentalReturnedItem
import com.elterel.unitedrentals.networkmodel.util.containsNoNullValues

data class PickupRequestResponse(
    val data: PickupRequestData
)

/**
 * Every nullable field falls back to an empty string, so no null reaches PickupAddress.
 */
fun PickupAddressResponse.mapToPickupAddress() = PickupAddress(
    name = this.pickupAddressName ?: "",
    address1 = this.pickupAddress1 ?: "",
    address2 = this.pickupAddress2 ?: "",
    city = this.pickupCity ?: "",
    state = this.pickupState ?: "",
    zip = this.pickupZip ?: "",
    phoneContact = this.pickupContact ?: "",
    phoneNumber = this.pickupContactPhone ?: ""
)

/**
 * Uses !! on quantity, id, equipmentItemId, originalQuantityOnRent and bulk, so a null in any of
 * them throws NullPointerException; only image and name default to empty.
 */
fun RentalItemsForPickupItemResponse.mapToRentalReturnedItem() = RentalReturnedItem(
    image = this.image ?: "",
    quantity = this.quantity!!,
    name = this.name ?: "",
    id = this.id!!,
    equipmentItemId = this.equipmentItemId!!,
    originalQuantityOnRent = this.originalQuantityOnRent!!,
    isBulkItem = this.bulk!!
)

fun PickupRequestData.mapToPickupConfirmation(): PickupConfirmation {
    /**
     * Both !! calls throw NullPointerException when the id or pickup date is absent, before any
     * item is mapped.
     */
    val id = this.id!!
    val pickupDate = this.attributes.pickupDate!!
    // Items missing any required field are skipped before mapping
    val rentalReturnedItems = this.attributes.rentalItemsForPickup
        .filter {
            containsNoNullValues(
                it.originalQuantityOnRent,
                it.quantity,
                it.id,
                it.equipmentItemId,
                it.bulk
            )
        }
        .map { it.mapToRentalReturnedItem() }
    val pickupAddress = this.attributes.pickupAddress.mapToPickupAddress()
    return PickupConfirmation(
        id = id,
        pickupDate = pickupDate,
        pickupAddress = pickupAddress,
        rentalItems = rentalReturnedItems,
        instructions = this.attributes.instructions ?: "",
        contractId = this.attributes.contractId
    )
}
