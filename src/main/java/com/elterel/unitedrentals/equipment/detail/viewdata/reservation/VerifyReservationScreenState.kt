/*
 * Lists the verify-reservation screen's four states as singleton objects, so a when expression
 * over them can cover every case.
 */
package com.elterel.unitedrentals.equipment.detail.viewdata.reservation

sealed class VerifyReservationScreenState {
    object InitialLoading : VerifyReservationScreenState()
    object Loading : VerifyReservationScreenState()
    object Content : VerifyReservationScreenState()

    object Error : VerifyReservationScreenState()
}
