package com.briroto.redaction

/**
 * Result from testing redaction patterns
 */
data class RedactionTestResult(
    val matches: List<String>,
    val redactedOutput: String,
    val isSuccess: Boolean,
    val error: String? = null
)
