package com.elterel.unitedrentals.urshared.profile.data.datasource.dto

import com.elterel.unitedrentals.urshared.data.network.dto.DalDto
import kotlinx.serialization.Serializable

/**
 * @constructor Create empty Update phone number dto
 */
@Serializable
data class UpdatePhoneNumberDto(
    val result: List<Result>? = null
) : DalDto()
