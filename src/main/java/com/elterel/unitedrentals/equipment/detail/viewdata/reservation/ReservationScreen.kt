/*
 * Holds two string constants naming the reservation main and sub-view screens.
 */
package com.elterel.unitedrentals.equipment.detail.viewdata.reservation

object ReservationScreen {
    const val Main = "reservation_main"
    const val SubView = "reservation_sub_view"
}
