/*
 * Maps a UrException of a few generic error types to a registration category by finding a known
 * backend message in its inner exception. An inner HttpError supplies the longest table key found
 * in its response, or else its message. An inner DalException supplies its inner message text.
 * That text is then looked up exactly in the table: a hit produces a RegistrationError, and a miss
 * rethrows the original exception.
 */
package com.elterel.unitedrentals.urshared.feature.registration.error

import com.elterel.unitedrentals.urshared.app.error.ErrorType
import com.elterel.unitedrentals.urshared.app.error.UrException
import com.elterel.unitedrentals.urshared.data.network.DalException
import com.elterel.unitedrentals.urshared.data.network.ktor.HttpError

class UrExceptionToRegistrationExceptionConverter {
    /**
     * Keys serve two lookups: exact match on a message, and substring match inside an HTTP
     * response. HashMap gives no iteration order. So when one key contains another, the substring
     * lookup tries longer keys first. For example, "emailHealthStatus" text also contains "Invalid parameters:
     * email".
     */
    private val errorMessageContextInfoMap = HashMap<String, RegistrationErrorType>()

    /**
     * Several keys share a category: the Phone and altPhone keys both map to INVALID_PHONE, and
     * twoFactorCode maps to INVALID_TWO_FACTOR_CODE whether alone or paired with verificationCode.
     */
    init {
        errorMessageContextInfoMap["Invalid parameters: emailHealthStatus"] =
            RegistrationErrorType.REGISTRATION_FAILED
        errorMessageContextInfoMap["Invalid parameters: email"] =
            RegistrationErrorType.INVALID_EMAIL
        errorMessageContextInfoMap["Invalid parameters: twoFactorCode, verificationCode"] =
            RegistrationErrorType.INVALID_TWO_FACTOR_CODE
        errorMessageContextInfoMap["Invalid parameters: twoFactorCode"] =
            RegistrationErrorType.INVALID_TWO_FACTOR_CODE
        errorMessageContextInfoMap["Invalid parameters: verificationCode"] =
            RegistrationErrorType.REGISTRATION_FAILED
        errorMessageContextInfoMap["2FA failed"] = RegistrationErrorType.REGISTRATION_FAILED
        errorMessageContextInfoMap["Authentication failed"] =
            RegistrationErrorType.INVALID_TWO_FACTOR_CODE
        errorMessageContextInfoMap["Invalid parameters: id"] =
            RegistrationErrorType.REGISTRATION_FAILED
        errorMessageContextInfoMap["Invalid parameters: password"] =
            RegistrationErrorType.PASSWORD_TOO_WEAK
        errorMessageContextInfoMap["Invalid parameters: firstName"] =
            RegistrationErrorType.INVALID_FIRST_NAME
        errorMessageContextInfoMap["Invalid parameters: lastName"] =
            RegistrationErrorType.INVALID_LAST_NAME
        errorMessageContextInfoMap["Invalid parameters: Phone"] =
            RegistrationErrorType.INVALID_PHONE
        errorMessageContextInfoMap["Invalid parameters: altPhone"] =
            RegistrationErrorType.INVALID_PHONE
        errorMessageContextInfoMap["Invalid parameters: language"] =
            RegistrationErrorType.REGISTRATION_FAILED
        errorMessageContextInfoMap["Invalid parameters: title"] =
            RegistrationErrorType.REGISTRATION_FAILED
        errorMessageContextInfoMap["Invalid parameters: pswdExpDays"] =
            RegistrationErrorType.REGISTRATION_FAILED
        errorMessageContextInfoMap["Invalid parameters: notified"] =
            RegistrationErrorType.REGISTRATION_FAILED
        errorMessageContextInfoMap["Invalid parameters: termsOfUseFlag"] =
            RegistrationErrorType.REGISTRATION_FAILED
    }

    @Throws(UrException::class)
    fun convertUrExceptionToRegistrationException(urException: UrException): RegistrationError {
        val innerException = urException.innerException
        // Only these four generic types are candidates for conversion; any other error type is
        // rethrown as is.
        when (urException.errorType) {
            ErrorType.NO_DATA,
            ErrorType.UNKNOWN,
            ErrorType.NETWORK,
            ErrorType.SERVER_ERROR, -> {
                val errorTypeFromErrorMessage =
                    getErrorTypeFromErrorMessage(getContextInfoMessage(innerException))
                // A null category, from a missing message or one not in the table, rethrows the
                // original UrException rather than wrapping it.
                errorTypeFromErrorMessage?.let {
                    return RegistrationError(it, innerException)
                } ?: run { throw urException }
            }
            else -> throw urException
        }
    }

    private fun getContextInfoMessage(innerException: Throwable): String? {
        // Inner exceptions of any other kind give null, which ends in the original exception being
        // rethrown.
        return when (innerException) {
            is HttpError -> {
                getMessageFromHttpError(innerException)
            }
            is DalException -> {
                innerException.dalInnerMessageText
            }
            else -> null
        }
    }

    private fun getMessageFromHttpError(error: HttpError): String? {
        //Check whether one of the predefined strings is contained in the response text
        //Otherwise, use the error message
        if (error.response.isNotEmpty()) {
            // Keys are re-sorted on every call, and among keys of equal length the HashMap order
            // decides. For example, a response containing "Invalid parameters: twoFactorCode,
            // verificationCode" matches that longer key before the shorter twoFactorCode key,
            // though both give the same category.
            for (key in errorMessageContextInfoMap.keys.sortedByDescending { it.length }) {
                if (error.response.contains(key)) {
                    return key
                }
            }
        }
        // The message is returned unchecked; it yields a category only if it equals a key exactly.
        return error.message
    }

    private fun getErrorTypeFromErrorMessage(message: String?): RegistrationErrorType? {
        message?.let {
            // This is an exact lookup, so a message with extra text around a key finds nothing;
            // HTTP responses are reduced to a bare key beforehand for that reason.
            return errorMessageContextInfoMap[message]
        } ?: run {
            return null
        }
    }
}
