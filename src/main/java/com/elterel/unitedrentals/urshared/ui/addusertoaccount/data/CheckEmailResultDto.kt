/*
 * Serializable data holder for a person's email, guid, name, status and phone numbers, together
 * with a map of their account entries.
 */
package com.elterel.unitedrentals.urshared.ui.addusertoaccount.data

import com.elterel.unitedrentals.urshared.feature.userInfo.data.dto.AccountInfoDto
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field accepts null, and the JSON key "accounts" fills accountInfo, a map from string keys
 * to AccountInfoDto.
 */
@Serializable
data class CheckEmailResultDto(
    val email: String?,
    val guid: String?,
    val firstName: String?,
    val lastName: String?,
    val status: String?,
    val phone: String?,
    val altPhone: String?,
    @SerialName("accounts")
    val accountInfo: Map<String, AccountInfoDto>?
)
