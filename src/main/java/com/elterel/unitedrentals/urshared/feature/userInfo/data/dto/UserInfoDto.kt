/*
 * Serializable response body whose only field is a nullable Result, extending DalDto.
 */
package com.elterel.unitedrentals.urshared.feature.userInfo.data.dto

import com.elterel.unitedrentals.urshared.data.network.dto.DalDto
import kotlinx.serialization.Serializable

@Serializable
data class UserInfoDto(val result: Result?) : DalDto()
