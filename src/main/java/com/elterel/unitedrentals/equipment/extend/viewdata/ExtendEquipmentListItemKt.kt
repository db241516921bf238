/*
 * Converts a contract rental entity into an extension list item, copying each field directly
 * except status. Java callers see these functions on class ExtendEquipmentListItemKt.
 */
@file:JvmName("ExtendEquipmentListItemKt")

package com.elterel.unitedrentals.equipment.extend.viewdata

import com.elterel.unitedrentals.entities.contracts.ContractRentalEntity

fun ContractRentalEntity.mapToExtendEquipmentListItem() =
    ExtendEquipmentListItem(
        id = id,
        equipmentItemId = equipmentItemId,
        status = status[0],
        quantity = quantity,
        quantityOnRent = quantityOnRent,
        name = name,
        imageUrl = imageUrl,
        bulkItem = bulkItem
    )
