package com.elterel.unitedrentals.ors

import android.webkit.WebViewClient

/**
 * The ORS error-dialog payload: the failing path, its WebView error or HTTP status code, the
 * extra data the page gave and, for debug errors, the exception. Shared as its toString().
 */
data class ErrorData(
    val code: Int?,
    val path: String,
    val additionalData: String?,
    val error: Throwable? = null
) {
    /** The name of [code]: a WebView error constant for negative codes, else the HTTP status class. */
    fun mapCode(): String = when (code) {
        null -> ""
        WebViewClient.ERROR_HOST_LOOKUP -> "ERROR_HOST_LOOKUP"
        WebViewClient.ERROR_CONNECT -> "ERROR_CONNECT"
        WebViewClient.ERROR_TIMEOUT -> "ERROR_TIMEOUT"
        WebViewClient.ERROR_IO -> "ERROR_IO"
        WebViewClient.ERROR_FAILED_SSL_HANDSHAKE -> "ERROR_FAILED_SSL_HANDSHAKE"
        WebViewClient.ERROR_BAD_URL -> "ERROR_BAD_URL"
        WebViewClient.ERROR_UNKNOWN -> "ERROR_UNKNOWN"
        in 400..499 -> "CLIENT_ERROR"
        in 500..599 -> "SERVER_ERROR"
        else -> if (code < 0) "ERROR_WEBVIEW" else "HTTP_$code"
    }
}
