/*
 * Serializable bundle pairing one NetworkRequest with its request and response headers and bodies,
 * each of which may be null.
 */
package com.briroto.data.model

import kotlinx.serialization.Serializable

@Serializable
data class RequestWithDetails(
    val request: NetworkRequest,
    val requestHeaders: RequestHeaders?,
    val requestBody: RequestBody?,
    val responseHeaders: ResponseHeaders?,
    val responseBody: ResponseBody?
)
