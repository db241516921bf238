/*
 * Holds an equipment status update as a nullable request paired with a nullable list of results.
 */
package com.elterel.unitedrentals.urshared.eam.data.datasource.dto.equipment

import com.elterel.unitedrentals.urshared.data.network.dto.DalDto
import kotlinx.serialization.Serializable

/**
 * Both fields are nullable, so callers must handle a missing request or result list.
 */
@Serializable
data class EquipmentStatusUpdateDto(
    val request: EquipmentStatusUpdateRequestDto?,
    val result: List<EquipmentResultDto>?
): DalDto()
