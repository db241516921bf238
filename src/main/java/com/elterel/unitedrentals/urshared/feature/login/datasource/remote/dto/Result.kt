/*
 * Holds a login response decoded by kotlinx.serialization, and every field is nullable, so a JSON
 * null in any slot decodes without error.
 */
package com.elterel.unitedrentals.urshared.feature.login.datasource.remote.dto

import com.elterel.unitedrentals.urshared.feature.userInfo.data.dto.AccountInfoDto
import com.elterel.unitedrentals.urshared.profile.data.datasource.dto.ProfileDto
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The JSON keys "tcusersData" and "accounts" fill profileDto and accountInfo, and accountInfo
 * expects a JSON object whose string keys map to AccountInfoDto values.
 */
@Serializable
data class Result(
    val email: String?,
    val employeeId: String?,
    val firstName: String?,
    val guid: String?,
    val lastName: String?,
    @SerialName(value = "tcusersData")
    val profileDto: ProfileDto?,
    val token: String?,
    val message: String?,
    @SerialName(value = "delaySeconds")
    val delaySeconds: Int?,
    @SerialName(value = "accounts")
    val accountInfo: Map<String, AccountInfoDto>?,
)
