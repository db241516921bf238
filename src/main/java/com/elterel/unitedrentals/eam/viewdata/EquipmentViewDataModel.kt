/*
 * Immutable row model for one equipment item; isSelected defaults to false.
 */
package com.elterel.unitedrentals.eam.viewdata

data class EquipmentViewDataModel(
    val equipmentId: String,
    val equipmentName: String,
    val catClass: String,
    val imageUrl: String,
    val isEnabled: Boolean,
    val isSelected: Boolean = false
)
