/*
 * Lists the three outcomes a reservation verification can report.
 */
package com.elterel.unitedrentals.urshared.feature.order.verify.entity

enum class ReservationVerificationResult {
    AVAILABLE,
    UNAVAILABLE,
    CONFIRMED,
}
