package com.briroto.redaction

/**
 * Security actions that can be taken
 */
enum class SecurityAction {
    /**
     * Capture and export outcomes share this enum; exhaustive when expressions must cover both.
     */
    CAPTURE_NORMAL,           // Proceed with normal capture
    CAPTURE_WITH_REDACTION,   // Capture with automatic redaction
    BLOCK_REQUEST,           // Block the request entirely
    EXPORT_NORMAL,           // Export normally
    EXPORT_WITH_LIMITS,      // Export with additional restrictions
    BLOCK_EXPORT            // Block the export
}
