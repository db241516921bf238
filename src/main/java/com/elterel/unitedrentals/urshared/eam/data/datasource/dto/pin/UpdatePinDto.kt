/*
 * Serializable DalDto pairing a pin update request with the resulting pins, both nullable. As a
 * plain class rather than a data class, it gets no generated equals or copy.
 */
package com.elterel.unitedrentals.urshared.eam.data.datasource.dto.pin

import com.elterel.unitedrentals.urshared.data.network.dto.DalDto
import kotlinx.serialization.Serializable

@Serializable
class UpdatePinDto(
    val request: UpdatePinRequestDto?,
    val result: List<PinResultDto>?,
) : DalDto()
