/*
 * Serializable risk levels; declaration order makes compareTo rank LOW lowest and CRITICAL
 * highest.
 */
package com.briroto.redaction

import kotlinx.serialization.Serializable

/**
 * Risk levels
 */
@Serializable
enum class RiskLevel {
    LOW,
    MEDIUM,
    HIGH,
    CRITICAL
}
