package com.briroto.data.model

import kotlin.time.Instant
import kotlinx.serialization.Serializable

/**
 * A capture session; requests and logs refer to it by id.
 */
@Serializable
data class Session(
    val id: String,
    val name: String,
    val createdAt: Instant
)
