/*
 * Maps between contract rental entities, schedule-pickup rows and pickup request entities. A
 * contract rental becomes a row with fresh selection state. After the user chooses quantities, the
 * row becomes an EquipmentForPickup that carries the chosen amount.
 */
package com.elterel.unitedrentals.equipment.requestpickup.viewdata

import com.elterel.unitedrentals.entities.contracts.ContractRentalEntity
import com.elterel.unitedrentals.urshared.pickuprequest.entitty.EquipmentForPickup
import com.elterel.unitedrentals.urshared.transactions.viewdata.mapper.TransactionListItemMapper

fun SchedulePickupListItem.mapToEquipmentForPickup() : EquipmentForPickup{
    return EquipmentForPickup(
        id= id,
        quantity = quantityReturned.value,
        name = name,
        image = imageUrl,
        equipmentItemId = itemId,
        originalQuantityOnRent = quantityOnRent,
        isBulkItem = bulkItem
    )
}

fun ContractRentalEntity.mapToEquipmentReturnListItem(transactionListItemMapper: TransactionListItemMapper): SchedulePickupListItem {
    // Both status and displayedStatus use this one mapped status text.
    val listItem = transactionListItemMapper.mapPickupEquipmentListItem(transaction)
    // Selection and returned quantity start at their defaults of false and 0.
    return SchedulePickupListItem(
        id = id,
        itemId =equipmentItemId,
        transactionId = transactionId,
        status = listItem.equipmentStatus.text,
        quantity = quantity,
        quantityOnRent = quantityOnRent,
        name = name,
        imageUrl = imageUrl,
        bulkItem = bulkItem,
        pickupType = pickupType,
        quantityPendingPickup = quantityPendingPickup,
        pickupDate = pickupDate,
        displayedStatus = listItem.equipmentStatus.text,
        quantityPickedUp = quantityPickedUp,
        headerViewData = headerViewData,
    )
}
