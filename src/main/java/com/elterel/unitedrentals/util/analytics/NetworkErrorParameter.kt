/*
 * Keys describing a failed network request, covering status, method, host, path, response body,
 * timestamp and context.
 */
package com.elterel.unitedrentals.util.analytics

enum class NetworkErrorParameter(val parameter: String) {
    ERROR_STATUS("status"),
    ERROR_METHOD("method"),
    ERROR_HOST("host"),
    ERROR_PATH("path"),
    ERROR_RESPONSE("responseBody"),
    ERROR_TIMESTAMP("timestamp"),
    ERROR_CONTEXT("context")
}
