/*
 * Turns transport failures and unsuccessful HTTP statuses into UrException, each with an ErrorType
 * and an analytics reason. handleResponseExceptionWithRequest maps a thrown failure and always
 * throws. validateResponse inspects a received response and throws only for 3xx to 5xx statuses,
 * otherwise it returns normally.
 */
package com.elterel.unitedrentals.urshared.data.network.ktor

import com.elterel.unitedrentals.urshared.app.error.ErrorType
import com.elterel.unitedrentals.urshared.app.error.UrException
import io.ktor.client.network.sockets.ConnectTimeoutException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpStatusCode
import java.net.SocketTimeoutException
import java.util.concurrent.CancellationException

class UrErrorHandler {

    fun handleResponseExceptionWithRequest(throwable: Throwable) {
        // An existing UrException and a cancellation are rethrown unchanged, so errors already
        // mapped keep their type and coroutine cancellation is not reported as a network error.
        when (throwable) {
            is UrException -> throw throwable

            is CancellationException -> throw throwable

            else -> {
                // Only the three timeout types in isTimeout give TIMEOUT with reason "timeout".
                // Any other failure falls to NO_INTERNET with reason "no_internet".
                if (throwable.isTimeout()) {
                    throw UrException(ErrorType.TIMEOUT, throwable, reason = ErrorType.TIMEOUT.name.lowercase())
                }
                throw UrException(ErrorType.NO_INTERNET, throwable, reason = ErrorType.NO_INTERNET.name.lowercase())
            }
        }
    }

    suspend fun validateResponse(response: HttpResponse) {
        val statusCode = response.status.value

        when {
            // 3xx and 4xx are an Http Error
            statusCode in 300..499 -> {
                val httpError = response.toHttpError()
                // For example, 403 gives SESSION_EXPIRED, while 404 or 301 gives NETWORK.
                if (response.status.value == HttpStatusCode.Forbidden.value) {
                    throw UrException(ErrorType.SESSION_EXPIRED, innerException = httpError, reason = httpError.analyticsReason())
                } else {
                    throw UrException(ErrorType.NETWORK, innerException = httpError, reason = httpError.analyticsReason())
                }
            }
            // 5xx are Server Errors
            statusCode in 500..599 -> {
                val httpError = response.toHttpError()
                throw UrException(ErrorType.SERVER_ERROR, innerException = httpError, reason = httpError.analyticsReason())
            }
        }
    }

    private fun Throwable?.isTimeout(): Boolean {
        return this is HttpRequestTimeoutException ||
                this is SocketTimeoutException ||
                this is ConnectTimeoutException
    }
}
