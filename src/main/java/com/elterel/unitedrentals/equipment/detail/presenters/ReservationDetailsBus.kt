/*
 * An open RxBus typed to ReservationDetailsUiState that adds no members of its own.
 */
package com.elterel.unitedrentals.equipment.detail.presenters

import com.elterel.unitedrentals.bus.RxBus
import com.elterel.unitedrentals.equipment.detail.viewdata.reservation.ReservationDetailsUiState

open class ReservationDetailsBus : RxBus<ReservationDetailsUiState>()
