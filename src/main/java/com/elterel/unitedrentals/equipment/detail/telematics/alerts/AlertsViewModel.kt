/*
 * Holds the alert list for one piece of equipment and reloads it from the telematics model.
 * startLoading stores the id and only flags a load as running; refresh then starts the
 * subscription. Results pass through handleSuccess into handleData, and failures go into
 * handleError. The list and flags are Compose state set directly, while the error event is
 * LiveData set with postValue.
 */
package com.elterel.unitedrentals.equipment.detail.telematics.alerts

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.elterel.unitedrentals.common.errors.KmpErrorMapper
import com.elterel.unitedrentals.equipment.detail.telematics.alerts.mappers.EquipmentAlertsMapper
import com.elterel.unitedrentals.equipment.detail.telematics.alerts.viewdata.EquipmentAlertsDetailsViewData
import com.elterel.unitedrentals.equipment.detail.telematics.alerts.viewdata.EquipmentAlertsViewData
import com.elterel.unitedrentals.equipment.detail.telematics.helpers.TelematicsDataModel
import com.elterel.unitedrentals.urshared.app.error.ErrorType
import com.elterel.unitedrentals.urshared.app.error.UrException
import com.elterel.unitedrentals.urshared.telematics.entity.Alerts
import com.elterel.unitedrentals.urshared.telematics.entity.AlertsModel
import io.reactivex.rxjava3.disposables.CompositeDisposable

class AlertsViewModel(
    private val mapper: EquipmentAlertsMapper,
    private val kmpErrorMapper: KmpErrorMapper,
    private val model: TelematicsDataModel
) : ViewModel() {
    private var disposable = CompositeDisposable()
    /**
     * Both fields must be set before they are read: onAlertsClicked sets equipmentName and
     * startLoading sets equipmentId.
     */
    private lateinit var equipmentName: String
    private lateinit var equipmentId: String
    private val equipmentAlertsData = EquipmentAlertsViewData(
        mutableStateListOf(),
        mutableStateOf(false),
        mutableStateOf(true),
        MutableLiveData(null)
    )

    fun getEquipmentAlertsData(): EquipmentAlertsViewData {
        return equipmentAlertsData
    }
    /**
     * Each read builds a new wrapper around the same equipmentAlertsData. Reading it before
     * onAlertsClicked throws, because equipmentName is still uninitialized.
     */
    val equipmentAlertsDetailsData: EquipmentAlertsDetailsViewData
        get() = EquipmentAlertsDetailsViewData(
            equipmentName,
            equipmentAlertsData,
            { refresh() }
        )

    /**
     * Replaces the whole list instead of merging into it, clears any pending error, and shows the
     * list only if the mapped result is not empty.
     */
    fun handleData(alerts: Alerts) {
        val newAlerts = mapper.map(alerts)
        equipmentAlertsData.elements.clear()
        equipmentAlertsData.elements.addAll(newAlerts)
        equipmentAlertsData.errorEvent.postValue(null)
        equipmentAlertsData.isVisible.value = newAlerts.any()
        equipmentAlertsData.isRefreshing.value = false
    }

    fun handleError(exception:Throwable?, canBeVisible:Boolean = false){
        equipmentAlertsData.isRefreshing.value = false
        // With canBeVisible true, as on every load path here, an existing list stays shown: three
        // stale alerts plus a network error keep the list visible and also post the error.
        equipmentAlertsData.isVisible.value = canBeVisible && equipmentAlertsData.elements.any()
        // NO_DATA counts as an empty result, not an error: the list is emptied and hidden, and no
        // error event is posted.
        if ((exception as? UrException)?.errorType == ErrorType.NO_DATA) {
            equipmentAlertsData.elements.clear()
            equipmentAlertsData.isVisible.value = false
            return
        }
        equipmentAlertsData.errorEvent.postValue(
            kmpErrorMapper.mapReportableErrorViewData(exception, isReportable = true)
        )
    }

    fun startLoading(equipmentId: String){
        this.equipmentId = equipmentId
        equipmentAlertsData.errorEvent.postValue(null)
        equipmentAlertsData.isVisible.value = false
        equipmentAlertsData.isRefreshing.value = true
    }

    fun onAlertsClicked(equipmentName: String) {
        this.equipmentName = equipmentName
    }

    private fun loadAlerts() {
        disposable.add(
            model.loadAlerts(equipmentId)
                .subscribe({ result -> handleSuccess(result) }) { error ->
                    handleError(error,true)
                }
        )
    }

    /**
     * If mapping a successful result throws, the exception is caught and reported the same way as
     * a failed Result.
     */
    private fun handleSuccess(result: Result<AlertsModel>) {
        if(result.isSuccess) {
            try {
                handleData(result.getOrThrow().alerts)
            }catch (e:Throwable){
                handleError(e,true)
            }
        } else {
            handleError(result.exceptionOrNull(), true)
        }
    }

    fun refresh() {
        // Does nothing until startLoading has supplied an id.
        if (!::equipmentId.isInitialized) return
        equipmentAlertsData.isRefreshing.value = true
        loadAlerts()
    }

}
