/*
 * Builds a Ktor client plugin that reads the provider's current simulated error before each
 * request and, for NO_INTERNET or SERVER_ERROR, throws a UrException instead of letting the
 * request proceed. With NONE, the request continues unchanged. The provider is read on every
 * request, so a value set through setNetworkingError applies from the next request onward.
 */
package com.elterel.unitedrentals.urshared.data.network.automation

import com.elterel.unitedrentals.urshared.app.error.ErrorType
import com.elterel.unitedrentals.urshared.app.error.UrException
import com.elterel.unitedrentals.urshared.data.network.ktor.HttpError
import io.ktor.client.plugins.api.ClientPlugin
import io.ktor.client.plugins.api.createClientPlugin

/**
 * Status code given to the fabricated HttpError so it resembles an HTTP 500 response.
 */
private const val MOCKED_SERVER_ERROR_STATUS_CODE = 500

fun automationNetworkingErrorPlugin(
    networkingErrorProvider: AutomationNetworkingErrorProvider
): ClientPlugin<Unit> = createClientPlugin("AutomationNetworkingErrorPlugin") {
    onRequest { request, _ ->
        when (networkingErrorProvider.networkingError) {
            AutomationNetworkingError.NONE -> {
                // no simulated error, no ops
            }
            AutomationNetworkingError.NO_INTERNET -> {
                throw UrException(
                    errorType = ErrorType.NO_INTERNET,
                    innerException = IllegalStateException("Automation networking error: no internet"),
                    reason = ErrorType.NO_INTERNET.name.lowercase(),
                )
            }
            AutomationNetworkingError.SERVER_ERROR -> {
                // The endpoint is the full request URL, and this error's analyticsReason becomes
                // the exception's reason.
                val httpError = HttpError(
                    statusCode = MOCKED_SERVER_ERROR_STATUS_CODE,
                    endpoint = request.url.buildString(),
                    response = "Automation networking error: server error",
                )

                throw UrException(
                    errorType = ErrorType.SERVER_ERROR,
                    innerException = httpError,
                    reason = httpError.analyticsReason(),
                )
            }
        }
    }
}
