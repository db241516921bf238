/*
 * Immutable registration data; the data class supplies equals, hashCode and copy, and either phone
 * number may be null.
 */
package com.elterel.unitedrentals.urshared.feature.registration.entity

data class RegistrationProfile(
    val email: String,
    val verificationStatus: EnteredVerificationCodeStatus,
    val firstName: String,
    val lastName: String,
    val mobilePhone: String?,
    val landlinePhone: String?,
    val isTermsOfUseAccepted: Boolean,
    val guid: String,
    val tokenId: String,
    val isUrEmployee: Boolean
)
