/*
 * Registers a Ktor response validator whose exception hook and response check both pass their work
 * to UrErrorHandler.
 */
package com.elterel.unitedrentals.urshared.data.network.ktor

import io.ktor.client.HttpClientConfig
import io.ktor.client.plugins.HttpResponseValidator

class UrHttpResponseValidator(
    private val errorHandler: UrErrorHandler
) {
    /**
     * This is a member extension, so callers must have this validator as the receiver, as
     * UrHttpClientConfig does with with(validator).
     */
    fun HttpClientConfig<*>.urHttpResponseValidator() {
        HttpResponseValidator {
            // Only the exception is passed on, and the request argument is ignored.
            handleResponseExceptionWithRequest { exception, _ ->
                errorHandler.handleResponseExceptionWithRequest(exception)
            }
            validateResponse { response ->
                errorHandler.validateResponse(response)
            }
        }
    }
}
