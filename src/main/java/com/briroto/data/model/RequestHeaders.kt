/*
 * Serializable header map for one request, linked by requestId, with an optional rawHeaders
 * string.
 */
package com.briroto.data.model

import kotlinx.serialization.Serializable

@Serializable
data class RequestHeaders(
    val id: String,
    val requestId: String,
    val headers: Map<String, String>,
    val rawHeaders: String? = null
)
