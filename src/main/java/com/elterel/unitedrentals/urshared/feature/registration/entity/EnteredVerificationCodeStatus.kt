/*
 * Four constants; RegistrationProfile carries one as its verificationStatus field.
 */
package com.elterel.unitedrentals.urshared.feature.registration.entity

enum class EnteredVerificationCodeStatus {
    DISABLED_PROFILE,
    COMPLETE_REGISTRATION,
    NO_PROFILE,
    EXPIRED_RESET_PASSWORD
}
