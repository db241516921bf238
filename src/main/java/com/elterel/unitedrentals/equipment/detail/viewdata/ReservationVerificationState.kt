package com.elterel.unitedrentals.equipment.detail.viewdata

import com.elterel.unitedrentals.urshared.feature.order.verify.entity.ReservationVerificationResult

/**
 * Reservation verification state.
 *
 * @property status Verification outcome. Null when verification is not applicable.
 * @property isVerificationEnabled Feature flag. When false, verification is treated as
 *   not-applicable: no banner renders and the verify button is hidden.
 */
data class ReservationVerificationState(
    val status: ReservationVerificationResult? = null,
    val isVerificationEnabled: Boolean = false,
) {
    /**
     * The verification outcome that actually drives the UI. Non-null only when verification is enabled and
     * [status] is known; null when verification is disabled or not applicable.
     */
    val effectiveStatus: ReservationVerificationResult?
        get() = if (isVerificationEnabled) status else null

    /**
     * The verify button is visible only when the effective status is `AVAILABLE` and the viewer is not
     * an employee; employees never validate.
     */
    fun isVerifyButtonVisible(isUrEmployee: Boolean): Boolean = effectiveStatus == ReservationVerificationResult.AVAILABLE && !isUrEmployee

    /**
     * The on-screen verification status banner/note to render, derived from [effectiveStatus] and the
     * viewer's role:
     *  - customer + non-null status  → [VerificationBannerUi.CustomerBanner];
     *    [VerificationBannerUi.CustomerBanner.isClickable] is true for `AVAILABLE`.
     *  - employee + non-null status  → [VerificationBannerUi.EmployeeNote].
     *  - null status → [VerificationBannerUi.Hidden].
     */
    fun bannerUi(isUrEmployee: Boolean): VerificationBannerUi {
        // A disabled flag and a null status both end here, so neither role gets a banner.
        val status = effectiveStatus ?: return VerificationBannerUi.Hidden
        // Role is checked before status, so an employee gets a note even for AVAILABLE and never a
        // clickable banner.
        return if (isUrEmployee) {
            VerificationBannerUi.EmployeeNote(status)
        } else {
            // Only AVAILABLE is clickable, the same status for which a customer sees the verify
            // button.
            VerificationBannerUi.CustomerBanner(
                status = status,
                isClickable = status == ReservationVerificationResult.AVAILABLE,
            )
        }
    }
}
