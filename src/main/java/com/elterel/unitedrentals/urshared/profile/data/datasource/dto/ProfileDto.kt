/*
 * Holds a user profile decoded by kotlinx.serialization, with each property bound to its JSON key
 * by SerialName. Every property has a default, so an object with no keys still decodes, and the
 * `notified` string is turned into a Boolean by BooleanAsStringSerializer. Nested maps hold
 * account entries as AccountInfoDto values and the permissions and authorized users as plain
 * strings.
 */
package com.elterel.unitedrentals.urshared.profile.data.datasource.dto

import com.elterel.unitedrentals.urshared.data.network.serializer.BooleanAsStringSerializer
import com.elterel.unitedrentals.urshared.feature.userInfo.data.dto.AccountInfoDto
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The nullable strings default to "" and not to null, so a missing key gives "" while an explicit
 * JSON null gives null. Values such as loginCount and pswdExpDays stay as raw strings, and
 * `permissions` nests one string map inside each outer key.
 */
@Serializable
data class ProfileDto(
    @SerialName("guid") val guid: String = "",
    @SerialName("email") val email: String = "",
    @SerialName("firstName") val firstName: String? = "",
    @SerialName("lastName") val lastName: String? = "",
    @SerialName("title") val title: String? = "",
    @SerialName("titleDesc") val titleDesc: String? = "",
    @SerialName("status") val status: String? = "",
    @SerialName("phone") val phone: String? = "",
    @SerialName("altPhone") val altPhone: String? = "",
    @SerialName("language") val language: String? = "",
    @SerialName("country") val country: String? = "",
    // Sent by the backend as a string value
    @SerialName("notified") @Serializable(with = BooleanAsStringSerializer::class) val notified: Boolean = false,
    @SerialName("lastMaintainedBy") val lastMaintainedBy: String? = "",
    @SerialName("lastMaintainedDateTime") val lastMaintainedDateTime: String? = "",
    @SerialName("lastLoginTimestamp") val lastLoginTimestamp: String? = "",
    @SerialName("pswdExpDays") val pswdExpDays: String? = "",
    @SerialName("createdBy") val createdBy: String? = "",
    @SerialName("createdDateTime") val createdDateTime: String? = "",
    @SerialName("loginCount") val loginCount: String? = "",
    @SerialName("termsOfUseFlag") val termsOfUseFlag: String = "",
    @SerialName("termsOfUseDate") val termsOfUseDate: String = "",
    @SerialName("passwordLastChgDate") val passwordLastChgDate: String? = "",
    @SerialName("urEmployee") val urEmployee: Boolean = false,
    @SerialName("accounts") val accounts: Map<String, AccountInfoDto> = emptyMap(),
    @SerialName("permissions") val permissions: Map<String, Map<String, String>> = emptyMap(),
    @SerialName("authorizedUsers") val authorizedUsers: Map<String, String> = emptyMap(),
    @SerialName("emailHealthStatus") val emailHealthStatus: String? = "",
) {
}
