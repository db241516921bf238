package com.briroto.redaction

/**
 * Security decision
 */
data class SecurityDecision(
    val allowed: Boolean,
    val reason: String,
    val action: SecurityAction,
    val requiresRedaction: Boolean = false
)
