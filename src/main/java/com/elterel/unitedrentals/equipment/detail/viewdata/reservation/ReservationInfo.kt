package com.elterel.unitedrentals.equipment.detail.viewdata.reservation

import com.elterel.unitedrentals.equipment.detail.viewdata.ReservationVerificationState
import com.elterel.unitedrentals.urshared.transactions.entity.Transaction

/**
 *  A reservation together with its verification state and whether the user is a UR employee.
 * */
data class ReservationInfo(
    val transaction: Transaction,
    val reservationVerificationState: ReservationVerificationState,
    val isUrEmployee: Boolean
)
