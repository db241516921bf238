package com.briroto.redaction

import kotlin.time.Instant

/**
 * Data retention violation
 */
data class RetentionViolation(
    val sessionId: String,
    val createdAt: Instant,
    val daysOld: Int,
    val policyLimit: Int
)
