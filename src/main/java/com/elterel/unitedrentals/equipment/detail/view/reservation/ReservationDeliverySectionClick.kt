/*
 * Wraps a reservation view model as a no-argument callback, and each call forwards to its
 * delivery-section click handler.
 */
package com.elterel.unitedrentals.equipment.detail.view.reservation

import com.elterel.unitedrentals.equipment.detail.viewmodel.ReservationViewModel

class ReservationDeliverySectionClick(
    private val receiver: ReservationViewModel
) : () -> Unit {
    override fun invoke() = receiver.onDeliverySectionClick()
}
