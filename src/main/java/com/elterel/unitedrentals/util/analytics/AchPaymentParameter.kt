/*
 * Holds ACH payment analytics keys (type, reason) alongside the plain values Checking and Saving.
 */
package com.elterel.unitedrentals.util.analytics

enum class AchPaymentParameter(val parameter: String) {
    TYPE("type"),
    ERROR_MESSAGE("reason"),
    CHECKING("Checking"),
    SAVING("Saving")
}
