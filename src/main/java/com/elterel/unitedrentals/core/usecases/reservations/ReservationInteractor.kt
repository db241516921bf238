package com.elterel.unitedrentals.core.usecases.reservations

import com.elterel.unitedrentals.entities.exception.UrException
import com.elterel.unitedrentals.entities.reservations.ReservationEntity
import io.reactivex.rxjava3.core.Observable

/**
 * Usecase for reservations .
 */
interface ReservationInteractor {

    /**
     * get reservation info for specific reservation id
     */
    fun getReservationDetails(reservationId: String): Observable<ReservationEntity>

    /**
     * handle UR exceptions
     */
    fun handleGlobalException(error: Throwable): UrException
}
