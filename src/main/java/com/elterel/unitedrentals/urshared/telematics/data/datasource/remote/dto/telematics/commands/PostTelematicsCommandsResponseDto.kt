/*
 * Deserializes the response to posting telematics commands, exposing the JSON "result" field as a
 * nullable PostResult property.
 */
package com.elterel.unitedrentals.urshared.telematics.data.datasource.remote.dto.telematics.commands

import com.elterel.unitedrentals.urshared.data.network.dto.DalDto
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PostTelematicsCommandsResponseDto(
    @SerialName("result")
    val postResult: PostResult?
) : DalDto()
