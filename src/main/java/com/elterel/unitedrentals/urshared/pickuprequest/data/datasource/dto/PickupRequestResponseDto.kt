/*
 * Decodes a pickup request response whose JSON nests the payload under a result object, typed as a
 * DalDto.
 */
package com.elterel.unitedrentals.urshared.pickuprequest.data.datasource.dto

import com.elterel.unitedrentals.urshared.data.network.dto.DalDto
import kotlinx.serialization.Serializable

@Serializable
data class PickupRequestResponseDto(
    val result: PickupRequestResultDto
): DalDto()
