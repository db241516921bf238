/*
 * Wraps TelematicsService suspend calls as RxJava Observables through rxSingle. loadAllTelemetry
 * keeps the last request params and Observable, and hands back the same Observable for equal
 * params unless a refresh is forced. loadAlerts builds a new Observable on every call.
 */
package com.elterel.unitedrentals.equipment.detail.telematics.helpers

import com.elterel.unitedrentals.base.mvvm.Model
import com.elterel.unitedrentals.data.rx.SchedulersProvider
import com.elterel.unitedrentals.equipment.detail.telematics.viewdata.TelematicsDataLoadParams
import com.elterel.unitedrentals.urshared.telematics.entity.AlertsModel
import com.elterel.unitedrentals.urshared.telematics.entity.AllTelemetryModel
import com.elterel.unitedrentals.urshared.telematics.service.TelematicsService

import io.reactivex.rxjava3.core.Observable

import kotlinx.coroutines.rx3.rxSingle

class TelematicsDataModel(
    val schedulersProvider: SchedulersProvider,
    private val telematicsService: TelematicsService
) : Model(schedulersProvider) {

    /**
     * Together with lastResult, decides whether loadAllTelemetry can reuse the previous
     * Observable.
     */
    private var lastLoadParams: TelematicsDataLoadParams? = null
    private var lastResult: Observable<Result<AllTelemetryModel>>? = null

    fun loadAllTelemetry(params: TelematicsDataLoadParams, forceRefresh: Boolean): Observable<Result<AllTelemetryModel>> {
        // A new Observable is built on a forced refresh, on params that differ by equals, or on
        // the first call.
        if (forceRefresh || params != lastLoadParams || lastResult == null) {
            lastLoadParams = params

            lastResult = rxSingle {
                telematicsService.getAllTelemetry(params.equipmentId, params.transactionId, params.simId)
            }.toObservable()
        }
        // Non-null here, since the branch above assigns it whenever it was null.
        return lastResult!!
    }

    fun loadAlerts(equipmentId: String): Observable<Result<AlertsModel>> {
        return rxSingle {
            telematicsService.getEquipmentAlerts(equipmentId)
        }.toObservable()
    }
}
