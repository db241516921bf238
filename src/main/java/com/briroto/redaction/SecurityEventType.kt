/*
 * Lists the kinds of security event that a SecurityEvent records in its type field.
 */
package com.briroto.redaction

/**
 * Types of security events
 */
enum class SecurityEventType {
    REQUEST_BLOCKED,
    SENSITIVE_DATA_DETECTED,
    REDACTION_APPLIED,
    EXPORT_BLOCKED,
    POLICY_VIOLATION,
    DATA_RETENTION_CLEANUP
}
