/*
 * Maps a confirmation code and a start time to a verification result. A "Y" code in any case wins.
 * A null code falls through. A missing start time gives UNAVAILABLE, and any other start is
 * AVAILABLE only if it lies at most two days after now.
 */
package com.elterel.unitedrentals.urshared.feature.order.verify.usecase

import com.elterel.unitedrentals.urshared.feature.order.verify.entity.ReservationVerificationResult
import kotlin.time.Duration.Companion.days
import kotlin.time.Instant

class ReservationVerificationCalculator {

    fun calculate(
        confirm: String?,
        startDateTime: Instant?,
        currentTime: Instant,
    ): ReservationVerificationResult {
        if (confirm.equals(CONFIRMED_FLAG, ignoreCase = true)) {
            return ReservationVerificationResult.CONFIRMED
        }

        if (startDateTime == null) {
            return ReservationVerificationResult.UNAVAILABLE
        }

        // If now is day 10 at noon, the limit is day 12 at noon. A start at exactly that instant
        // is AVAILABLE, and one second later it is UNAVAILABLE. Starts in the past also count as
        // AVAILABLE.
        val availabilityWindowStart = currentTime + AVAILABILITY_WINDOW_DAYS.days
        return if (startDateTime <= availabilityWindowStart) {
            ReservationVerificationResult.AVAILABLE
        } else {
            ReservationVerificationResult.UNAVAILABLE
        }
    }

    companion object {
        private const val CONFIRMED_FLAG = "Y"
        private const val AVAILABILITY_WINDOW_DAYS = 2
    }
}
