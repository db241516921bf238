/*
 * Turns login failures carried in UrException into LoginError reasons, most with a delay before
 * the next attempt. fromUrException first rewrites an expired session as a NETWORK UrException,
 * then dispatches on the wrapped cause. DalException maps by error code, and an HttpError matching
 * the invalid-password test becomes WrongPassword. Anything else passes through unchanged.
 */
package com.elterel.unitedrentals.urshared.feature.login.entity

import com.elterel.unitedrentals.urshared.app.error.ErrorType
import com.elterel.unitedrentals.urshared.app.error.UrException
import com.elterel.unitedrentals.urshared.app.error.isSessionExpired
import com.elterel.unitedrentals.urshared.data.network.DalException
import com.elterel.unitedrentals.urshared.data.network.ktor.HttpError

class LoginError(val reason: Reason) : Exception() {
    sealed class Reason {
        data class WrongEmail(val nextLoginDelayInSeconds: Long) : Reason()
        data class WrongPassword(val nextLoginDelayInSeconds: Long = 0) : Reason()
        data class Other(val nextLoginDelayInSeconds: Long = 0) : Reason()
    }

    companion object {
        private const val INVALID_PASSWORD_MESSAGE = "Invalid parameters: password"

        /**
         * Returns Exception rather than LoginError because session expiry and unmatched causes
         * yield a UrException.
         */
        fun fromUrException(urException: UrException): Exception {
            return if (urException.isSessionExpired()) {
                UrException(ErrorType.NETWORK, urException.innerException)
            } else when (urException.innerException) {
                is DalException -> fromDalException(urException.innerException)
                is HttpError -> fromHttpError(urException.innerException, urException)
                else -> urException
            }
        }

        private fun fromHttpError(
            innerException: HttpError,
            urException: UrException,
        ): Exception = if (isPasswordInvalid(innerException)) {
            // No delay is set, since HttpError carries none.
            LoginError(Reason.WrongPassword())
        } else {
            // Other http errors are returned as they are
            urException
        }

        /**
         * For example, code W000005 with delaySeconds 30 gives WrongPassword(30); any unlisted
         * code gives Other with its delay.
         */
        fun fromDalException(dalException: DalException): Exception {
            return when (dalException.dalErrorCode) {
                "W000021" -> LoginError(Reason.WrongEmail(dalException.nextLoginDelayInSeconds))
                "W000005" -> LoginError(Reason.WrongPassword(dalException.nextLoginDelayInSeconds))
                else -> LoginError(Reason.Other(dalException.nextLoginDelayInSeconds))
            }
        }

        /**
         * A missing delaySeconds gives 0; non-numeric text makes toLong throw
         * NumberFormatException.
         */
        private val DalException.nextLoginDelayInSeconds: Long
            get() = extraParams["delaySeconds"]?.toLong() ?: 0

        /**
         * Needs both a case-insensitive message match and status 400; a null message gives false.
         */
        fun isPasswordInvalid(httpError: HttpError): Boolean =
            httpError.message?.contains(INVALID_PASSWORD_MESSAGE, ignoreCase = true) == true && httpError.statusCode == 400
    }
}
