/*
 * Maps a failure to a LoginError by running the ErrorParser checks in a fixed order, so the first
 * match wins. Null or unmatched input becomes UnknownError.
 */
package com.elterel.unitedrentals.data.auth

import com.elterel.unitedrentals.data.base.ErrorParser
import com.elterel.unitedrentals.entities.exception.login.LoginError

open class AuthParserErrorParser : ErrorParser<LoginError>() {
    override fun parse(error: Throwable?): LoginError {
        return when {
            isNoInternetConnectionError(error) -> LoginError.NoInternetConnection
            isTimeoutException(error) -> LoginError.Timeout
            isServerException(error) -> LoginError.ServerError
            isInvalidUserNameOrPassword(error) -> LoginError.InvalidUserNameOrPassword
            else -> LoginError.UnknownError
        }
    }
}
