package com.briroto.data.model

import kotlinx.serialization.Serializable

/**
 * One captured HTTP exchange; headers and bodies are held apart, keyed by its id.
 */
@Serializable
data class NetworkRequest(
    val id: String,
    val method: String,
    val url: String,
    val responseCode: Int?
)
