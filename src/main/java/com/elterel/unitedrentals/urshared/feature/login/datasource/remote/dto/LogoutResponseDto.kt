/*
 * Serializable logout response that adds no properties of its own to DalDto.
 */
package com.elterel.unitedrentals.urshared.feature.login.datasource.remote.dto

import com.elterel.unitedrentals.urshared.data.network.dto.DalDto
import kotlinx.serialization.Serializable

@Serializable
class LogoutResponseDto: DalDto()
