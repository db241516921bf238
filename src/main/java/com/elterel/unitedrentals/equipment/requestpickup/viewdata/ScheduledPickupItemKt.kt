/*
 * Turns a selected pickup row into the parcelable summary that the submit screen shows.
 */
package com.elterel.unitedrentals.equipment.requestpickup.viewdata

/**
 * Eligible quantity is quantityEligibleToReturn(). Example: 5 on rent − 2 pending = 3.
 */
fun SchedulePickupListItem.mapToDisplayOnSubmitScreen(): ScheduledPickupItem {
    // The quantity is the user's chosen count at this moment, while the other counts are snapshots
    // of the row's original limits.
    return ScheduledPickupItem(
        id = id,
        image = imageUrl,
        name = name,
        quantity = quantityReturned.value,
        equipmentItemId = itemId,
        originalQuantityEligibleToReturn = quantityEligibleToReturn(),
        isBulkItem = bulkItem,
        quantityPickedUp = quantityPickedUp,
        originalQuantityOnRent = quantityOnRent,
        originalQuantityPendingPickup = quantityPendingPickup
    )
}
