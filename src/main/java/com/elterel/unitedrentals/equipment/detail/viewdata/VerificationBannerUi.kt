package com.elterel.unitedrentals.equipment.detail.viewdata

import com.elterel.unitedrentals.urshared.feature.order.verify.entity.ReservationVerificationResult

/**
 * Which (if any) reservation-verification banner/note to render, derived from the verification
 * result and the viewer's role. Employees get an [EmployeeNote]; customers get a [CustomerBanner]
 * carrying the status and the clickability flag. [Hidden] renders nothing.
 */
sealed interface VerificationBannerUi {
    /** Employee note for the given verification status. */
    data class EmployeeNote(
        val status: ReservationVerificationResult,
    ) : VerificationBannerUi

    /**
     * Customer banner.
     *
     * @property status the verification outcome backing the banner.
     * @property isClickable whether the banner is clickable; true only for `AVAILABLE`.
     */
    data class CustomerBanner(
        val status: ReservationVerificationResult,
        val isClickable: Boolean,
    ) : VerificationBannerUi

    /** No verification banner — verification disabled or not applicable. */
    data object Hidden : VerificationBannerUi
}
