/*
 * Categories the converter assigns to registration failures, carried by RegistrationError.
 */
package com.elterel.unitedrentals.urshared.feature.registration.error

enum class RegistrationErrorType {
    INVALID_EMAIL,
    LOGIN_FAILED,
    INVALID_TWO_FACTOR_CODE,
    REGISTRATION_FAILED,
    PASSWORD_TOO_WEAK,
    INVALID_FIRST_NAME,
    INVALID_LAST_NAME,
    INVALID_PHONE
}
