package com.elterel.unitedrentals.equipment.requestpickup.viewdata

/**
 * Eligible quantity also adds quantity, unlike quantityEligibleToReturn(). Example: 4 + 5 on rent
 * − 2 pending = 7.
 */
fun SchedulePickupListItem.mapToDisplayOnSubmitScreen(): ScheduledPickupItem {
    return ScheduledPickupItem(
        id = id,
        image = imageUrl,
        name = name,
        quantity = quantityReturned.value,
        equipmentItemId = itemId,
        originalQuantityEligibleToReturn = quantity + quantityOnRent - quantityPendingPickup,
        isBulkItem = bulkItem,
        quantityPickedUp = quantityPickedUp,
        originalQuantityOnRent = quantityOnRent,
        originalQuantityPendingPickup = quantityPendingPickup
    )
}
