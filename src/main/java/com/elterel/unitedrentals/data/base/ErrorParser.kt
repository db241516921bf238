/*
 * Base for classes that turn a Throwable into a category T; subclasses write parse by chaining the
 * protected checks here. Each check recognises app exceptions such as those BaseRepository
 * produces, or a shared-module UrException with a given ErrorType. That UrException counts whether
 * it is thrown directly or is the inner exception of an InvalidDataException. Every check returns
 * false for null.
 */
package com.elterel.unitedrentals.data.base

import com.squareup.moshi.JsonEncodingException
import com.elterel.unitedrentals.entities.exception.HttpClientException
import com.elterel.unitedrentals.entities.exception.InvalidDataException
import com.elterel.unitedrentals.entities.exception.NoHostException
import com.elterel.unitedrentals.urshared.app.error.ErrorType
import com.elterel.unitedrentals.urshared.app.error.UrException
import com.elterel.unitedrentals.urshared.feature.login.entity.LoginError

import java.io.IOException
import java.net.SocketTimeoutException

import retrofit2.HttpException

abstract class ErrorParser<T> {
    abstract fun parse(error: Throwable?): T
    /**
     * An HTTP status of 500 or more counts, and for other errors both NETWORK and SERVER_ERROR
     * shared types count. So a 503 response and a shared NETWORK error both give true.
     */
    protected fun isServerException(error: Throwable?): Boolean {
        return if (error is HttpClientException) {
            (error.innerException as HttpException).code() >= 500
        } else {
            isKmpServerError(error)
        }
    }

    protected fun isSessionExpired(error: Throwable?): Boolean {
        return if (error is HttpClientException) {
            (error.innerException as HttpException).code() == 401
        } else {
            isKmpSessionExpired(error)
        }
    }

    /**
     * Only an HTTP 403 counts here, with no shared-module fallback.
     */
    protected fun isAccessDenied(error: Throwable?): Boolean {
        if (error is HttpClientException) {
            if ((error.innerException as HttpException).code() == 403) {
                return true
            }
        }
        return false
    }

    protected fun isNoInternetConnectionError(error: Throwable?): Boolean {
        return error != null && (error is NoHostException || isKmpConnectionError(error))
    }

    /**
     * True when an InvalidDataException wraps a SocketTimeoutException, or wraps any other
     * IOException except Moshi's JsonEncodingException. Also true for a shared TIMEOUT error. E.g.
     * a wrapped EOFException counts, a wrapped malformed-JSON error does not.
     */
    protected fun isTimeoutException(error: Throwable?): Boolean {
        return (error is InvalidDataException && ((error.innerException is SocketTimeoutException)
                || (error.innerException is IOException) && !isJsonEncodingError(error))) || isKmpTimeout(error)
    }

    private fun isJsonEncodingError(error: Throwable) =
        error is InvalidDataException && error.innerException is JsonEncodingException

    /**
     * Matches the shared module's LoginError, directly or as the cause of an InvalidDataException.
     */
    protected fun isInvalidUserNameOrPassword(throwable: Throwable?): Boolean {
        return throwable is LoginError ||
                (throwable is InvalidDataException && throwable.innerException is LoginError)
    }

    protected fun isProductionInDebugModeException(error: Throwable?): Boolean {
        return isKMPProductionInDebugChange(error)
    }

    /**
     * Each isKmp helper unwraps one level of InvalidDataException before matching, so a shared
     * error wrapped by BaseRepository's fallback is still recognised.
     */
    private fun isKmpConnectionError(error: Throwable): Boolean =
        if (error is InvalidDataException) {
            isKmpErrorOfType(error.innerException, ErrorType.NO_INTERNET)
        } else {
            isKmpErrorOfType(error, ErrorType.NO_INTERNET)
        }

    private fun isKmpSessionExpired(error: Throwable?): Boolean =
        if (error is InvalidDataException) {
            isKmpErrorOfType(error.innerException, ErrorType.SESSION_EXPIRED)
        } else {
            isKmpErrorOfType(error, ErrorType.SESSION_EXPIRED)
        }

    private fun isKmpTimeout(error: Throwable?): Boolean =
        if (error is InvalidDataException) {
            isKmpErrorOfType(error.innerException, ErrorType.TIMEOUT)
        } else {
            isKmpErrorOfType(error, ErrorType.TIMEOUT)
        }

    /**
     * NETWORK counts as a server error here, while connection checks use NO_INTERNET only.
     */
    private fun isKmpServerError(error: Throwable?): Boolean =
        if (error is InvalidDataException) {
            isKmpErrorOfType(error.innerException, ErrorType.NETWORK) ||
                    isKmpErrorOfType(error.innerException, ErrorType.SERVER_ERROR)
        } else {
            (isKmpErrorOfType(error, ErrorType.NETWORK) || isKmpErrorOfType(
                error,
                ErrorType.SERVER_ERROR
            ))
        }

    private fun isKmpErrorOfType(error: Throwable?, type: ErrorType): Boolean =
        error != null && error is UrException && error.errorType == type

    private fun isKMPProductionInDebugChange(error: Throwable?): Boolean =
        if (error is InvalidDataException) {
            isKmpErrorOfType(error.innerException, ErrorType.PRODUCTION_MODIFICATION_IN_DEBUG_MODE)
        } else {
            isKmpErrorOfType(error, ErrorType.PRODUCTION_MODIFICATION_IN_DEBUG_MODE)
        }

}
