/*
 * Turns EAM on or off for equipment through EamModel and publishes the outcome as Compose state:
 * the current item, an in-progress flag and the last reported error. For a single toggle,
 * getEquipmentData hands a callback to EquipmentDetailsViewData. That callback runs
 * onSwitchEquipmentState, which subscribes to changeEquipmentState and writes the result into
 * those states. Batch paths (changeStateOnList and updatePinsOnEquipment) start one observable per
 * item through an ObservablesParallelRunner. allRequestsDone then folds the results and errors
 * into one map of key to throwable. Single-toggle subscriptions are kept in a CompositeDisposable
 * that onDestroy releases.
 */
package com.elterel.unitedrentals.eam.helpers

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

import com.elterel.unitedrentals.common.viewdata.ReportableErrorViewData
import com.elterel.unitedrentals.eam.EamModel
import com.elterel.unitedrentals.eam.errors.EamBaseErrorFactory
import com.elterel.unitedrentals.eam.viewdata.EamViewData
import com.elterel.unitedrentals.eam.viewdata.EquipmentDetailsViewData
import com.elterel.unitedrentals.eam.viewdata.EquipmentViewData
import com.elterel.unitedrentals.eam.viewdata.EquipmentViewDataModel
import com.elterel.unitedrentals.eam.viewdata.PinViewDataModel
import com.elterel.unitedrentals.entities.exception.UrException
import com.elterel.unitedrentals.urshared.analytics.Analytics
import com.elterel.unitedrentals.util.ObservablesParallelRunner

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable

class EquipmentStateChangeHelper(
    val eamModel: EamModel,
    private val eamBaseErrorFactory: EamBaseErrorFactory,
    private val backgroundThread: ObservablesParallelRunner<String, Pair<String, EquipmentViewData>>, //<equipmentId, updated ViewData> so we can map resultings to item that was updated
    private val uiThread: ObservablesParallelRunner<Pair<PinViewDataModel, EquipmentViewDataModel>,
            Pair<String, EquipmentViewData>>,
    private val analytics: Analytics
) {
    /**
     * Holds single-toggle subscriptions only; once disposed, any subscription added later is
     * disposed immediately, so onDestroy must come last.
     */
    private val disposable = CompositeDisposable()
    /**
     * Set by updateCurrentEquipment; its equipmentId takes priority over the id provider when a
     * toggle happens.
     */
    private val currentEquipment = mutableStateOf<EquipmentViewDataModel?>(null)
    /**
     * Guards against overlapping toggles and is also exposed to the UI through
     * EquipmentDetailsViewData.
     */
    private val isEquipmentChangeStateInProgress = mutableStateOf(false)
    /**
     * Written by eamBaseErrorFactory on failure and cleared to null whenever a new toggle request
     * starts.
     */
    private val changeStateDataResultState = mutableStateOf<ReportableErrorViewData?>(null)

    /**
     * Resets the UI states only; subscriptions already held in disposable keep running.
     */
    fun init() {
        currentEquipment.value = null
        isEquipmentChangeStateInProgress.value = false
        changeStateDataResultState.value = null
    }

    private fun onSwitchEquipmentState(turnedOn: Boolean, fallbackEquipmentId: String, onSuccess: () -> Unit) {
        // A toggle arriving while a request runs is dropped silently, without an analytics event.
        if (isEquipmentChangeStateInProgress.value) {
            return
        }
        // Sent before the id check, so an attempt that ends with no usable id is still counted.
        analytics.eam.turnOnOff(turnedOn)
        // If no current equipment is set and the provider returns "", an error state is raised and
        // the method returns before the progress flag is set, so no request is made.
        val equipmentId = currentEquipment.value?.equipmentId ?: fallbackEquipmentId.let{
            if(it.isEmpty()) {
                handleEquipmentStatusChangeError(UrException())
                return
            }
            it
        }
        // Both states are set before subscribing, so the UI shows progress and no stale error
        // while the request runs.
        isEquipmentChangeStateInProgress.value = true
        changeStateDataResultState.value = null

        disposable.add(
            eamModel.changeEquipmentState(equipmentId, turnedOn).subscribe({
                // The flag is cleared on every emission, whichever of the three view data types
                // arrives.
                isEquipmentChangeStateInProgress.value = false
                when (it) {
                    is EquipmentViewData.Success -> onSuccess()
                    is EquipmentViewData.Error -> handleEquipmentStatusChangeError(it.exception)
                    is EquipmentViewData.Loading -> {}
                }
            }, {
                // Stream failures share the same error path as an Error view data.
                isEquipmentChangeStateInProgress.value = false
                handleEquipmentStatusChangeError(it)
            })
        )
    }

    private fun handleEquipmentStatusChangeError(throwable: Throwable) {
        eamBaseErrorFactory.handleCommonViewDataError(throwable, changeStateDataResultState)
    }

    /**
     * The returned view data shares these MutableState instances, so the UI sees later updates
     * directly; equipmentIdProvider is called at each toggle, not when this is built.
     */
    fun getEquipmentData(equipmentIdProvider: () -> String, onChangeStateSuccess: () -> Unit) =
        EquipmentDetailsViewData(
            currentEquipment,
            onSwitchEquipmentState = { isChecked ->
                onSwitchEquipmentState(isChecked, equipmentIdProvider(), onChangeStateSuccess)
            },
            isChangeStateInProgress = isEquipmentChangeStateInProgress,
            changeStateErrorState = changeStateDataResultState
        )

    fun updateCurrentEquipment(data: EamViewData.Success, equipmentId: String) {
        // An empty id clears the selection, and an id missing from the list also leaves null.
        if(equipmentId.isEmpty()) {
            currentEquipment.value = null
            return
        }
        currentEquipment.value = data.equipmentViewData.list.firstOrNull {
            it.equipmentId == equipmentId
        }
    }

    fun changeStateOnList(
        equipments: List<EquipmentViewDataModel>,
        onDone: (Map<String, Throwable?>) -> Unit
    ) {
        // Only disabled items are sent, and each request turns EAM on; if every item is enabled,
        // the runner receives an empty list.
        val equipmentToTurnOn = equipments.filter { !it.isEnabled }

        doMultiChanges(equipmentToTurnOn) { results, errors ->
            allRequestsDone(results, errors, onDone)
        }
    }

    /**
     * Used when we need to run multiple requests to turn on EAM, could be zero or many
     */
    private fun doMultiChanges(
        listOfItems: List<EquipmentViewDataModel>,
        onDone: (List<Pair<String, EquipmentViewData>>, List<Pair<String, Throwable>>) -> Unit
    ) {
        //run eam on all
        backgroundThread.run(
            listOfItems.map { equipment -> equipment.equipmentId },
            { turnOnEamOnOneItem(it) },
            onDone
        )
    }

    /**
     * Run eam for one piece of equipment
     * @return pair of <equipmentId, EquipmentViewData> (EquipmentViewData could represent either correct response or error)
     */
    private fun turnOnEamOnOneItem(equipmentId: String): Observable<Pair<String, EquipmentViewData>> {
        // Pairing each result with its id lets allRequestsDone key outcomes by equipmentId.
        return eamModel.changeEquipmentState(equipmentId, true).map {
            Pair(equipmentId, it)
        }
    }

    /**
     * Method used when we want to update status on pins based on equipment, could be one pin or many
     * <Pin, equipment> because we need to be able to check relation of single pin/equipment
     */
    fun updatePinsOnEquipment(
        pinsToUpdate: List<Pair<PinViewDataModel, EquipmentViewDataModel>>,
        onDone: (Map<String, Throwable?>) -> Unit //map of pinCode to error
    ) {
        switchMultiplePinsOnEquipment(pinsToUpdate) { results, errors ->
            allRequestsDone(results, errors, onDone)
        }
    }

    /**
     * Used when we need to update status on pins based on equipment, could be zero, one or many
     */
    private fun switchMultiplePinsOnEquipment(
        listOfItems: List<Pair<PinViewDataModel, EquipmentViewDataModel>>,
        onDone: (List<Pair<String, EquipmentViewData>>, List<Pair<String, Throwable>>) -> Unit
    ) {
        uiThread.run(
            listOfItems.map {
                Pair(
                    it.first,
                    it.second
                )
            },
            { pinEquipmentPair ->
                assignPinToEquipment(pinEquipmentPair)
            },
            { results, errors ->
                onDone(results, errors.map {
                    // The runner reports errors against the input pair, so they are rekeyed by pin
                    // code to match the keys of the result list.
                    Pair(
                        it.first.first.code,
                        it.second
                    )
                })
            }
        )
    }

    /**
     * @return pair of <PinCode, EquipmentViewData> (EquipmentViewData could represent either correct response or error)
     */
    private fun assignPinToEquipment(pinEquipmentPair: Pair<PinViewDataModel, EquipmentViewDataModel>): Observable<Pair<String, EquipmentViewData>> {
        val pin = pinEquipmentPair.first
        // Each request assigns exactly one equipment to the pin.
        val equipment = listOf(pinEquipmentPair.second)
        return eamModel.assignEquipmentsToPin(pin, equipment).map { data ->
            Pair(pin.code, data)
        }
    }

    /**
     * Merges both lists into one map per key. For example, errors [(A,e1),(A,e2)] and results
     * [(A,Success),(B,Error e3),(C,Success)] give {A:e1, B:e3, C:null}.
     */
    private fun allRequestsDone(
        results: List<Pair<String, EquipmentViewData>>,
        errors: List<Pair<String, Throwable>>,
        onDone: (Map<String, Throwable?>) -> Unit
    ) {
        val errorsMap = mutableMapOf<String, Throwable?>()
        errors.forEach { pair ->
            //keep the first error reported for a key
            if (!errorsMap.containsKey(pair.first)) {
                errorsMap[pair.first] = pair.second
            }
        }
        // Results only fill keys with no error; for a repeated key, the first result wins, and any
        // non-Error view data maps to null.
        results.forEach { pair ->
            if (!errorsMap.containsKey(pair.first)) {
                errorsMap[pair.first] =
                    (pair.second as? EquipmentViewData.Error)?.exception//put error or null if success happened for this single item
            }
        }
        onDone(errorsMap)
    }

    /**
     * Stops the single-toggle subscriptions.
     */
    fun onDestroy() {
        disposable.dispose()
    }
}
