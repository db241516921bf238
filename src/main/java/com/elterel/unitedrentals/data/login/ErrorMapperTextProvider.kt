/*
 * Supplies user-facing error strings to the mappers. The 400, 403 and 500 variants receive the raw
 * error body or the exception message. The others take no input, or a registration error type.
 */
package com.elterel.unitedrentals.data.login

import com.elterel.unitedrentals.urshared.feature.registration.error.RegistrationErrorType

interface ErrorMapperTextProvider {
    fun getRegistrationErrorTypeText(errorType: RegistrationErrorType): String
    fun get400ErrorText(message: String): String
    fun get403ErrorText(message: String): String
    fun get500ErrorText(message: String): String
    fun getInvalidCodeErrorText(): String
    fun getTimeoutErrorText(): String
    fun getUnknownErrorText(): String
    fun getParsingErrorText(): String
    fun getNoInternetConnectionErrorText(): String
}
