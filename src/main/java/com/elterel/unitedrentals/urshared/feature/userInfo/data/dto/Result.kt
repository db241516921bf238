/*
 * Holds user details decoded with kotlinx.serialization, with employeeId passed through
 * IntAsStringSerializer and the profile read from the tcusersData key.
 */
package com.elterel.unitedrentals.urshared.feature.userInfo.data.dto

import com.elterel.unitedrentals.urshared.data.network.serializer.IntAsStringSerializer
import com.elterel.unitedrentals.urshared.profile.data.datasource.dto.ProfileDto
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property is nullable with no default, so a JSON null decodes to null; accountInfo maps
 * string keys to AccountInfoDto values.
 */
@Serializable
data class Result(
    val email: String?,
    @Serializable(with = IntAsStringSerializer::class)
    val employeeId: String?,
    val firstName: String?,
    val guid: String?,
    val lastName: String?,
    @SerialName("tcusersData")
    val profileDto: ProfileDto?,
    val accountInfo: Map<String, AccountInfoDto>?
)
