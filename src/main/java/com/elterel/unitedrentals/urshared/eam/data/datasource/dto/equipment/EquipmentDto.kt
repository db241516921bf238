/*
 * Serializable equipment DTO extending DalDto; it pairs a request object with a result list and a
 * record count, each nullable.
 */
package com.elterel.unitedrentals.urshared.eam.data.datasource.dto.equipment

import com.elterel.unitedrentals.urshared.data.network.dto.DalDto
import kotlinx.serialization.Serializable

@Serializable
data class EquipmentDto(
    val request: EquipmentRequestDto?,
    val result: List<EquipmentResultDto>?,
    val recordCount: Int?
) : DalDto()
