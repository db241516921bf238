/*
 * Converts exceptions to UrException and classifies them: an existing UrException passes through
 * unchanged, a CancellationException becomes REQUEST_CANCELLED and anything else becomes UNKNOWN,
 * while the predicates check the error type or a wrapped HttpError's status.
 */
@file:JvmName("UrExceptionKt")

package com.elterel.unitedrentals.urshared.app.error

import com.elterel.unitedrentals.urshared.data.network.ktor.HttpError
import io.ktor.http.HttpStatusCode
import java.util.concurrent.CancellationException

fun Exception.toUrException(): UrException {
    return when (this) {
        is UrException -> this
        is CancellationException -> UrException(ErrorType.REQUEST_CANCELLED, this)
        else -> UrException(ErrorType.UNKNOWN, this)
    }
}

fun Throwable.isSessionExpired(): Boolean {
    return this is UrException && errorType == ErrorType.SESSION_EXPIRED
}

fun Throwable.isNoData(): Boolean {
    return this is UrException && errorType == ErrorType.NO_DATA
}

fun UrException.isBadRequest(): Boolean {
    val err = innerException
    // True only when the wrapped error is an HttpError with status 400.
    return err is HttpError && err.statusCode == HttpStatusCode.BadRequest.value
}
