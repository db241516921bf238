/*
 * Serializable response that pairs a reason-code result with its request DTO and extends DalDto.
 */
package com.elterel.unitedrentals.urshared.reasoncodes.data.dto

import com.elterel.unitedrentals.urshared.data.network.dto.DalDto
import kotlinx.serialization.Serializable

@Serializable
data class ReasonCodeResponseDto(
    val result: ReasonCodeResultDto,
    val request: ReasonCodeRequestDto
) : DalDto()
