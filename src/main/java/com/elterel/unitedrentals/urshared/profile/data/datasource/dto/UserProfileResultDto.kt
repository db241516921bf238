package com.elterel.unitedrentals.urshared.profile.data.datasource.dto

import com.elterel.unitedrentals.urshared.data.network.dto.DalDto
import kotlinx.serialization.Serializable

/**
 * Data from request and response when getting the profile.
 *
 * @constructor Create empty User profile result dto
 */
@Serializable
data class UserProfileResultDto(
    val request: ProfileRequestDto?,
    val result: List<ProfileDto>?
) : DalDto()
