/*
 * Serializable entry held in PinEquipmentAssignmentBodyDto's equipmentList; every field is a
 * non-null String except eamVendor, which may be null, and mode takes any string unchecked.
 */
package com.elterel.unitedrentals.urshared.eam.data.datasource.dto.equipment

import kotlinx.serialization.Serializable

@Serializable
data class PinEquipmentAssignmentDto(
    val mode: String,
    val equipmentId: String,
    val contractId: String,
    val eamDevice: String,
    val simId: String,
    val eamVendor: String?,
)
