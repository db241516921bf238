/*
 * Serializable body text of one request, tied to it by requestId.
 */
package com.briroto.data.model

import kotlinx.serialization.Serializable

@Serializable
data class RequestBody(
    val id: String,
    val requestId: String,
    val body: String
)
