/*
 * Reports HTTP failures from a named service as system error events. It unwraps one level of
 * UrException to find an HttpError and ignores every other throwable.
 */
package com.elterel.unitedrentals.urshared.analytics

import com.elterel.unitedrentals.urshared.app.error.UrException
import com.elterel.unitedrentals.urshared.data.network.ktor.HttpError
import io.ktor.http.HttpStatusCode

/**
 * Analytics is lazy, so it is resolved only when an HTTP error is actually reported.
 */
class ErrorAnalyticsLogger(private val analytics: Lazy<Analytics>) {
    fun logNetworkError(
        serviceName: String,
        error: Throwable,
    ) {
        when {
            // Only a direct inner HttpError is unwrapped; deeper nesting falls through to the
            // ignored branch.
            error is UrException && error.innerException is HttpError -> {
                logHttpError(serviceName, error.innerException)
            }

            error is HttpError -> {
                logHttpError(serviceName, error)
            }

            else -> {
                // ignore other
            }
        }
    }

    private fun logHttpError(serviceName: String, error: HttpError) {
        // a 200 OK status is not reported as a system error
        if (error.statusCode.toString() != HttpStatusCode.OK.toString()) {
            // The service name fills the view field and the endpoint fills the path.
            // ErrorAnalyticsImpl.system then drops an empty path or a blank message.
            analytics.value.error.system(
                viewName = serviceName,
                code = "${error.statusCode}",
                path = error.endpoint,
                detail = error.message,
            )
        }
    }
}
