/*
 * Loads one reservation's details and turns the interactor's stream into ReservationData items.
 * Each entity is wrapped as Success. Any error is converted by the interactor's global handler,
 * logged to analytics and emitted as Error. The whole chain then runs through the inherited
 * launchOnThreads.
 */
package com.elterel.unitedrentals.equipment.detail.model

import com.elterel.unitedrentals.base.mvvm.Model
import com.elterel.unitedrentals.common.viewdata.ReportableErrorViewData
import com.elterel.unitedrentals.core.usecases.reservations.ReservationInteractor
import com.elterel.unitedrentals.data.rx.SchedulersProvider
import com.elterel.unitedrentals.entities.reservations.ReservationEntity
import com.elterel.unitedrentals.util.analytics.AnalyticsHelper

import io.reactivex.rxjava3.core.Observable

class ReservationDetailModel(
    private val reservationInteractor: ReservationInteractor,
    private val analyticsHelper: AnalyticsHelper,
    schedulersProvider: SchedulersProvider
) : Model(schedulersProvider) {
    fun loadReservationDetail(reservationId: String): Observable<ReservationData> {
        return reservationInteractor.getReservationDetails(reservationId)
            .map { mapSuccess(it) }
            .onErrorReturn { mapError(it) }
            .launchOnThreads()
    }

    private fun mapSuccess(reservationEntity: ReservationEntity): ReservationData {
        return ReservationData.Success(reservationEntity)
    }

    private fun mapError(error: Throwable): ReservationData {
        val e = reservationInteractor.handleGlobalException(error)
        // A null localizedMessage becomes an empty string, so the view data always has a non-null
        // message.
        val data = ReportableErrorViewData(error.localizedMessage ?: "", true)
        // Logs the handled exception rather than the raw throwable, tagged with this class's
        // simple name.
        analyticsHelper.logErrorEvent(e, javaClass.simpleName)
        return ReservationData.Error(e, data)
    }
}
