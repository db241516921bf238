package com.briroto.export.model

import kotlin.time.Instant
import kotlinx.serialization.Serializable

/**
 * Every property type, including BriroToLightRequest and Instant, must have a serializer.
 */
@Serializable
data class BriroToLightSession(
    val id: String,
    val name: String,
    val createdAt: Instant,
    val requests: List<BriroToLightRequest>
)
