/*
 * Converts a pinned equipment entity into a list row model, and into an assign or remove action
 * chosen by whether the item is selected.
 */
@file:JvmName("EquipmentViewDataKt")

package com.elterel.unitedrentals.eam.viewdata

import com.elterel.unitedrentals.urshared.eam.entity.AssignOrRemoveAction
import com.elterel.unitedrentals.urshared.eam.entity.PinnedEquipment

fun PinnedEquipment.toEquipmentViewDataModel(
    isSelected: Boolean = false
): EquipmentViewDataModel {
    // The row is enabled only when eamState is exactly "Y"; any other value, including "y", gives
    // false.
    return EquipmentViewDataModel(
        equipmentId = equipmentId,
        equipmentName = equipmentDescription,
        catClass = catalogClass,
        imageUrl = imagePath,
        isEnabled = eamState == "Y",
        isSelected = isSelected
    )
}

fun PinnedEquipment.toAssignOrRemoveAction(
    isSelected: Boolean
): AssignOrRemoveAction {
    return when {
        isSelected -> toAssignAction()
        else -> toRemoveAction()
    }
}
