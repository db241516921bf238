/*
 * Wraps a GetResult as the telematics commands response body, sharing the DalDto base with other
 * network DTOs.
 */
package com.elterel.unitedrentals.urshared.telematics.data.datasource.remote.dto.telematics.commands

import com.elterel.unitedrentals.urshared.data.network.dto.DalDto
import kotlinx.serialization.Serializable

/**
 * The result is nullable, so a JSON null there decodes instead of failing.
 */
@Serializable
data class GetTelematicsCommandsResponseDto(val result: GetResult?) : DalDto()
