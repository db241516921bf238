/*
 * Serializable DalDto pairing a pin request with its pin results, which are read from the JSON key
 * "result"; either value may be null.
 */
package com.elterel.unitedrentals.urshared.eam.data.datasource.dto.pin

import com.elterel.unitedrentals.urshared.data.network.dto.DalDto
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PinsDto(
    @SerialName("result")
    val results: List<PinResultDto>?,
    val request: PinRequestDto?,
) : DalDto()
