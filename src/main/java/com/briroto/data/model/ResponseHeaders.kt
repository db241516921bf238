/*
 * Serializable record of two ids, a header map and optional raw header text, which decoding may
 * omit.
 */
package com.briroto.data.model

import kotlinx.serialization.Serializable

@Serializable
data class ResponseHeaders(
    val id: String,
    val requestId: String,
    val headers: Map<String, String>,
    val rawHeaders: String? = null
)
