/*
 * Declares the source of a single reservation's details, emitted as an Observable, plus the
 * mapping of raw errors to UrException.
 */
package com.elterel.unitedrentals.entities.reservations

import com.elterel.unitedrentals.entities.exception.UrException

import io.reactivex.rxjava3.core.Observable

interface ReservationRepository {

    fun getReservationDetails(reservationId: String): Observable<ReservationEntity>

    fun handleGlobalException(error: Throwable): UrException

}
