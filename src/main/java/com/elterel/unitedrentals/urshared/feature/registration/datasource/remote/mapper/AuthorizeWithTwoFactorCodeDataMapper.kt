/*
 * Builds a RegistrationProfile from a two-factor authorization response and picks a verification
 * status from its status fields. A missing result, request or request email makes checkNotNull
 * throw IllegalStateException, which map rethrows as UrException with INVALID_DATA.
 */
package com.elterel.unitedrentals.urshared.feature.registration.datasource.remote.mapper

import com.elterel.unitedrentals.urshared.app.error.ErrorType
import com.elterel.unitedrentals.urshared.app.error.UrException
import com.elterel.unitedrentals.urshared.feature.registration.datasource.remote.dto.apiResponse.AuthorizeWithTwoFactorCodeDto
import com.elterel.unitedrentals.urshared.feature.registration.entity.EnteredVerificationCodeStatus
import com.elterel.unitedrentals.urshared.feature.registration.entity.RegistrationProfile

class AuthorizeWithTwoFactorCodeDataMapper {
    fun map(dto: AuthorizeWithTwoFactorCodeDto): RegistrationProfile {
        try {
            val result = checkNotNull(dto.result) { "result was null" }
            val request = checkNotNull(dto.request) { "request was null" }
            val username = checkNotNull(request.email) { "email was null value" }
            // A status of "D" wins over userStatus, so the profile is reported disabled whatever
            // userStatus holds.
            val status = if (result.status == "D") {
                EnteredVerificationCodeStatus.DISABLED_PROFILE
            } else {
                // Values share outcomes: "noProfile" and "newUser" give NO_PROFILE, and
                // "resetPassword", "pswdExpired" and "returningUser" give EXPIRED_RESET_PASSWORD.
                when (result.userStatus) {
                    "resetPassword" -> EnteredVerificationCodeStatus.EXPIRED_RESET_PASSWORD
                    "noProfile" -> EnteredVerificationCodeStatus.NO_PROFILE
                    "completeUserSetup" -> EnteredVerificationCodeStatus.COMPLETE_REGISTRATION
                    "newUser" -> EnteredVerificationCodeStatus.NO_PROFILE
                    "pswdExpired" -> EnteredVerificationCodeStatus.EXPIRED_RESET_PASSWORD
                    "returningUser" -> EnteredVerificationCodeStatus.EXPIRED_RESET_PASSWORD
                    else -> {
                        // A null or unknown userStatus falls back to NO_PROFILE instead of
                        // failing.
                        EnteredVerificationCodeStatus.NO_PROFILE

                    }
                }
            }
            // The email comes from the request, not the result. Missing names, guid and tokenId
            // become empty strings, and urEmployee defaults to false. Terms count as accepted only
            // when termsOfUseFlag is exactly "Y".
            return RegistrationProfile(
                email = username,
                verificationStatus = status,
                firstName = result.firstName ?: "",
                lastName = result.lastName ?: "",
                landlinePhone = result.altPhone,
                mobilePhone = result.phone,
                isTermsOfUseAccepted = result.termsOfUseFlag == "Y",
                guid = result.guid ?: "",
                tokenId = result.tokenId ?: "",
                isUrEmployee = result.urEmployee ?: false,
            )
        } catch (e: IllegalStateException) {
            throw UrException(ErrorType.INVALID_DATA, e)
        }
    }
}
