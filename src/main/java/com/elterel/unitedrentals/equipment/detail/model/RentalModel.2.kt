package com.elterel.unitedrentals.equipment.detail.model

import com.elterel.unitedrentals.urshared.feature.order.verify.entity.ReservationVerificationResult

/**
 * True only for AVAILABLE; every other verification result counts as unavailable.
 */
val ReservationVerificationResult.isAvailable: Boolean
    get() = this == ReservationVerificationResult.AVAILABLE
