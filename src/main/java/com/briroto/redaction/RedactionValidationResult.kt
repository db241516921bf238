package com.briroto.redaction

/**
 * Result from validating redaction configuration
 */
data class RedactionValidationResult(
    val isValid: Boolean,
    val error: String? = null,
    val warnings: List<String> = emptyList()
)
