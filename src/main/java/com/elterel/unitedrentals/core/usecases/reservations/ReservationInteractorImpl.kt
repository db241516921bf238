/*
 * Implements the reservation use case as a pass-through to ReservationRepository. Reservation
 * details come back as the repository's Observable unchanged, and handleGlobalException returns
 * whatever UrException the repository maps the error to. It holds no state beyond the repository.
 */
package com.elterel.unitedrentals.core.usecases.reservations

import com.elterel.unitedrentals.entities.exception.UrException
import com.elterel.unitedrentals.entities.reservations.ReservationEntity
import com.elterel.unitedrentals.entities.reservations.ReservationRepository
import io.reactivex.rxjava3.core.Observable

/**
 * implementor of [ReservationInteractor]
 */
class ReservationInteractorImpl(
    private val reservationRepository: ReservationRepository
) : ReservationInteractor {


    override fun getReservationDetails(reservationId: String): Observable<ReservationEntity> {
        return reservationRepository.getReservationDetails(reservationId)
    }
    

    override fun handleGlobalException(error: Throwable): UrException {
        return reservationRepository.handleGlobalException(error)
    }
}
