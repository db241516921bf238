/*
 * Serializable body that groups a pin code and account id with an optional vendor and a list of
 * PinEquipmentAssignmentDto entries.
 */
package com.elterel.unitedrentals.urshared.eam.data.datasource.dto.equipment

import kotlinx.serialization.Serializable

@Serializable
data class PinEquipmentAssignmentBodyDto(
    val pinCode: String,
    val accountId: String,
    val eamVendor: String?,
    val equipmentList: List<PinEquipmentAssignmentDto>,
)
