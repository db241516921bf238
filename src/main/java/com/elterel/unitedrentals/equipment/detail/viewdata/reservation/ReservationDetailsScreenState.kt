/*
 * Names the three modes a reservation details screen can show.
 */
package com.elterel.unitedrentals.equipment.detail.viewdata.reservation

enum class ReservationDetailsScreenState { LOADING, CONTENT, PDF }
