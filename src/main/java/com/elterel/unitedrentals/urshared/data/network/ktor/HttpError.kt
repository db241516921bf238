/*
 * Represents a failed HTTP call as an exception that carries the status code, the request URL and
 * the response body, and joins all three into its message. analyticsReason turns the same data
 * into a short "domain - status - path" string for reporting.
 */
package com.elterel.unitedrentals.urshared.data.network.ktor

import io.ktor.http.Url
import io.ktor.http.encodedPath
import io.ktor.util.flattenEntries

data class HttpError(
    val statusCode: Int,
    val endpoint: String,
    val response: String,
) : Exception(
    formatHttpErrorMessage(
        statusCode = statusCode,
        endpoint = endpoint,
        response = response,
    ),
) {
    /** Example: NETWORK - 404 - /v1/mobile/shop/sensor-monitoring/sensors */
    fun analyticsReason(): String {
        // Only 500..599 maps to SERVER_ERROR. 3xx, 4xx and any other code all fall back to
        // NETWORK, so 503 gives SERVER_ERROR while 200 or 404 give NETWORK.
        val errorDomain = if (statusCode in 300..499) {
            "NETWORK"
        } else if (statusCode in 500..599) {
            "SERVER_ERROR"
        } else {
            "NETWORK"
        }
        val url = Url(endpoint)
        val urlString = buildString {
            append(url.encodedPath)
            if (!url.parameters.isEmpty()) {
                append("?")
                append(
                    url.parameters.flattenEntries().joinToString(separator="&") {
                        "${it.first}=${it.second}"
                    },
                )
            }
        }
        return "$errorDomain - $statusCode - $urlString"
    }

    companion object {
        private fun formatHttpErrorMessage(statusCode: Int, endpoint: String, response: String): String {
            return "Http error:\n" +
                "Status code: [$statusCode],\n" +
                "Endpoint: $endpoint,\n" +
                "Response: $response"
        }
    }
}
