/*
 * Serializable pairing of a pin-creation request with its result; either may be null, and the type
 * extends DalDto.
 */
package com.elterel.unitedrentals.urshared.eam.data.datasource.dto.pin

import com.elterel.unitedrentals.urshared.data.network.dto.DalDto
import kotlinx.serialization.Serializable

@Serializable
data class CreatePinDto(
    val request: CreatePinRequestDto?,
    val result: CreatePinResultDto?
) : DalDto()
