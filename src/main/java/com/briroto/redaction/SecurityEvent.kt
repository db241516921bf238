package com.briroto.redaction

import kotlin.time.Clock
import kotlin.time.Instant

/**
 * Security event
 */
data class SecurityEvent(
    val type: SecurityEventType,
    val description: String,
    val timestamp: Instant = Clock.System.now(),
    val url: String? = null,
    val action: String? = null
)
