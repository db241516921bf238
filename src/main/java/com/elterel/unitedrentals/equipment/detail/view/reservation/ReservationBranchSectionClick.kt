/*
 * Wraps a reservation view model as a no-argument callback, and each call forwards to its
 * branch-section click handler.
 */
package com.elterel.unitedrentals.equipment.detail.view.reservation

import com.elterel.unitedrentals.equipment.detail.viewmodel.ReservationViewModel

class ReservationBranchSectionClick(
    private val receiver: ReservationViewModel
) : () -> Unit {
    override fun invoke() = receiver.onBranchSectionClick()
}
