/*
 * Serializable short form of a request: id, method, URL and optional response code.
 */
package com.briroto.export.model

import kotlinx.serialization.Serializable

@Serializable
data class BriroToLightRequest(
    val id: String,
    val method: String,
    val url: String,
    val responseCode: Int?
)
