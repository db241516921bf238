/*
 * Models the JSON body of a two-factor authorization response: a request part holding the email
 * and both codes, and a result part holding the user's profile, status and a token id.
 * kotlinx.serialization decodes it through the @Serializable annotations, and each @SerialName
 * keeps the JSON key equal to the property name.
 */
package com.elterel.unitedrentals.urshared.feature.registration.datasource.remote.dto.apiResponse

import com.elterel.unitedrentals.urshared.data.network.dto.DalDto
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Both parts are nullable, so a JSON null for either one decodes without error, and callers must
 * check before reading.
 */
@Serializable
data class AuthorizeWithTwoFactorCodeDto(
    @SerialName("request")
    val request: Request?,
    @SerialName("result")
    val result: AuthorizeWithTwoFactorCodeDto.Result?
) : DalDto() {
    @Serializable
    data class Request(
        @SerialName("email")
        val email: String?,
        @SerialName("twoFactorCode")
        val twoFactorCode: String?,
        @SerialName("verificationCode")
        val verificationCode: String?
    )

    /**
     * termsOfUseFlag and termsOfUseDate stay as raw strings without parsing, and urEmployee is the
     * only field decoded as a Boolean.
     */
    @Serializable
    data class Result(
        @SerialName("userStatus")
        val userStatus: String?,
        @SerialName("tokenId")
        val tokenId: String?,
        @SerialName("guid")
        val guid: String?,
        @SerialName("email")
        val email: String?,
        @SerialName("firstName")
        val firstName: String?,
        @SerialName("lastName")
        val lastName: String?,
        @SerialName("title")
        val title: String?,
        @SerialName("titleDesc")
        val titleDesc: String?,
        @SerialName("status")
        val status: String?,
        @SerialName("phone")
        val phone: String?,
        @SerialName("altPhone")
        val altPhone: String?,
        @SerialName("termsOfUseFlag")
        val termsOfUseFlag: String?,
        @SerialName("termsOfUseDate")
        val termsOfUseDate: String?,
        @SerialName("urEmployee")
        val urEmployee: Boolean?
    )
}
