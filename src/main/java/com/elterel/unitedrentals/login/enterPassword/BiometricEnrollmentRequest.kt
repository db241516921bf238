package com.elterel.unitedrentals.login.enterPassword

import com.elterel.unitedrentals.urshared.profile.entity.UserLoginStatus

/**
 * Transport object for requesting biometric enrollment.
 */
data class BiometricEnrollmentRequest(
    val data: ByteArray,
    val authenticatedProfile: UserLoginStatus.Authenticated
)
