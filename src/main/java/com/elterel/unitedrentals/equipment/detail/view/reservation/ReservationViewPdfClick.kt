/*
 * Wraps a reservation details view model as a no-argument callback, and each call forwards to its
 * PDF-view handler.
 */
package com.elterel.unitedrentals.equipment.detail.view.reservation

import com.elterel.unitedrentals.equipment.detail.viewmodel.ReservationDetailsViewModel

class ReservationViewPdfClick(
    private val receiver: ReservationDetailsViewModel
) : () -> Unit {
    override fun invoke() = receiver.onViewPdfClicked()
}
