/*
 * Drives a light tower control screen for one rental transaction. initEquipment stores the
 * transaction id, reads the light-control permission and subscribes to the cached rental. The UI
 * gets live Compose states and callbacks from getLightTowerData, and the first telematics fetch
 * starts only when the UI calls the load callback in that view data; telematics then give the
 * light status and auto mode. A switch request goes to the model with success and failure
 * callbacks; success triggers a fresh telematics fetch. A pending switch saved in the state
 * provider is matched against new telematics and either discarded or polled again. Load errors
 * become global alerts plus a close event.
 */
package com.elterel.unitedrentals.equipment.lighttower.viewmodel

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.elterel.unitedrentals.base.DataObservableViewModel
import com.elterel.unitedrentals.base.SingleLiveEvent
import com.elterel.unitedrentals.base.error.ErrorHandler
import com.elterel.unitedrentals.common.errors.BaseAlertHelper
import com.elterel.unitedrentals.common.errors.ErrorTextProvider
import com.elterel.unitedrentals.common.viewdata.ReportableErrorViewData
import com.elterel.unitedrentals.data.DispatcherProvider
import com.elterel.unitedrentals.entities.exception.InvalidDataException
import com.elterel.unitedrentals.entities.permission.UserPermissionChecker
import com.elterel.unitedrentals.equipment.detail.telematics.viewdata.TelematicsDataLoadParams
import com.elterel.unitedrentals.equipment.lighttower.model.LightTowerControlModel
import com.elterel.unitedrentals.equipment.lighttower.stateprovider.LightTowerActionType
import com.elterel.unitedrentals.equipment.lighttower.stateprovider.LightTowerControlStateProvider
import com.elterel.unitedrentals.equipment.lighttower.stateprovider.LightTowerLoadingStateData
import com.elterel.unitedrentals.equipment.lighttower.stateprovider.LightTowerStatus
import com.elterel.unitedrentals.equipment.lighttower.stateprovider.isOff
import com.elterel.unitedrentals.equipment.lighttower.stateprovider.isOn
import com.elterel.unitedrentals.equipment.lighttower.viewdata.LightTowerControlEquipmentViewData
import com.elterel.unitedrentals.equipment.lighttower.viewdata.LightTowerControlViewData
import com.elterel.unitedrentals.equipment.lighttower.viewdata.SwitchLightsResult
import com.elterel.unitedrentals.main.presenters.MainDownloadArgs
import com.elterel.unitedrentals.urshared.analytics.Analytics
import com.elterel.unitedrentals.urshared.region.RegionConfigurationManager
import com.elterel.unitedrentals.urshared.telematics.entity.Telematics
import com.elterel.unitedrentals.urshared.telematics.entity.TelematicsModel
import com.elterel.unitedrentals.urshared.telematics.entity.TelematicsStatus
import com.elterel.unitedrentals.urshared.transactions.entity.Transaction
import io.reactivex.rxjava3.core.Observable
import java.util.Locale
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class LightTowerViewModel(
    private val model: LightTowerControlModel,
    private val permissionChecker: UserPermissionChecker,
    private val lightTowerControlStateProvider: LightTowerControlStateProvider,
    private val errorHandler: ErrorHandler,
    private val alertHelper: BaseAlertHelper,
    private val errorTextProvider: ErrorTextProvider,
    private val analytics: Analytics,
    private val dispatcherProvider: DispatcherProvider,
    private val regionConfigurationManager: RegionConfigurationManager,
) : DataObservableViewModel<Transaction, ReportableErrorViewData>() {

    /**
     * Set by initEquipment and read by observeModel and onRefresh; while it is null, observeModel
     * returns an error stream and onRefresh does nothing.
     */
    private var transactionId: String? = null
    /**
     * Last loaded rental, used by the toggle, the failure path and the telematics callback; it
     * stays null until the first emission, so a toggle before then passes null to the model.
     */
    private var currentTransaction: Transaction? = null

    /**
     * These states are handed to LightTowerControlViewData as objects in getLightTowerData, so
     * later writes here reach whoever reads them from that view data.
     */
    private val isRefreshing = mutableStateOf(false)
    private val isStateChanging = mutableStateOf(false)
    private val equipmentData: MutableState<LightTowerControlEquipmentViewData?> =
        mutableStateOf(null)

    val closeEvent = SingleLiveEvent<Boolean>()
    val dataReloadedEvent = SingleLiveEvent<MainDownloadArgs>()

    /**
     * Starts at NOT_DONE and moves to SUCCESS, or to SWITCHING_ON_ERROR / SWITCHING_OFF_ERROR
     * followed by FAILURE after ERROR_DISPLAY_MILLISECONDS.
     */
    private val switchingResultState = mutableStateOf<SwitchLightsResult?>(SwitchLightsResult.NOT_DONE)
    /**
     * Set to true only by checkLightStatus, while a saved pending switch is being polled; success
     * and failure both set it back to false.
     */
    private val switchAutomatically = mutableStateOf(false)

    /**
     * UNKNOWN until telematics arrive; onSubmitChange compares against it to drop requests that
     * would not change anything.
     */
    private val currentLightStatus = mutableStateOf(LightTowerStatus.UNKNOWN)

    private val isPermissionGranted = mutableStateOf(false)

    private val helpCenterPhoneNumber = mutableStateOf("")

    /**
     * Pending job that turns an error result into FAILURE; it is cancelled before each new switch,
     * on refresh and on a repeat failure, so an old timer cannot overwrite a newer result.
     */
    private var failureStateJob: Job? = null

    /**
     * Stops model polling and disposes the Rx subscriptions; coroutines in viewModelScope are
     * cancelled by the lifecycle library itself.
     */
    override fun onCleared() {
        super.onCleared()
        model.stopPolling()
        disposable.dispose()
    }

    /**
     * Before initEquipment there is no id, so subscribers get an InvalidDataException, which
     * loadData routes to handleError.
     */
    override fun observeModel(): Observable<Transaction> =
        transactionId?.let { model.getRentalFromCache(it) }
            ?: Observable.error(InvalidDataException("No rentalId"))

    /**
     * Clears the refresh flag and gives errorHandler two callbacks: one uses the server error text
     * and the other the no-internet text. Each callback sets a global alert on the state provider
     * and posts closeEvent false. errorHandler decides which callback runs, if any.
     */
    override fun handleError(error: Throwable): ReportableErrorViewData {
        isRefreshing.value = false
        errorHandler.handle(error, null, {
            lightTowerControlStateProvider.setError(
                alertHelper.handleGlobalError(
                    errorTextProvider.serverErrorText,
                    true,
                    true
                )
            )
            closeEvent.postValue(false)
        }, null, {
            lightTowerControlStateProvider.setError(
                alertHelper.handleGlobalError(
                    errorTextProvider.noInternetConnectionErrorText,
                    false,
                    true
                )
            )
            closeEvent.postValue(false)
        })

        // Falls back to an empty message when the throwable has no localized message.
        return ReportableErrorViewData(error.localizedMessage ?: "")
    }

    /**
     * The flags are reset and the permission is read inside the coroutine before loadData runs, so
     * the subscriber's permission branch sees the new value.
     */
    fun initEquipment(transactionId: String) {
        this.transactionId = transactionId

        viewModelScope.launch {
            isRefreshing.value = false
            isStateChanging.value = false
            switchAutomatically.value = false
            isPermissionGranted.value = permissionChecker.getLightControlPermissionResult()
            loadData()
        }
    }

    /**
     * Matches a saved pending switch against fresh telematics. For a valid saved state, the error
     * is cleared and the saved action is compared with the reported light. For example, saved ON
     * with a reported "on" light resets the state, and saved ON with a reported "off" light
     * resumes polling. A valid entry whose loading state is null is left untouched. An invalid
     * entry is reset.
     */
    private fun checkSavedStates(equipmentId: String, simId: String, telematics: Telematics) {
        val isLoadingStateValid =
            lightTowerControlStateProvider.isLoadingStateValid(equipmentId, simId)

        if (isLoadingStateValid) {
            lightTowerControlStateProvider.setError(null)

            val loadingState =
                lightTowerControlStateProvider.provideLoadingState(equipmentId, simId)

            if (loadingState != null) {
                //if light state already changed - just clear saved states and wait for next action
                if ((getLightTowerStatus(telematics) == LightTowerStatus.ON && loadingState.action == LightTowerActionType.ON)
                    || (getLightTowerStatus(telematics) == LightTowerStatus.OFF && loadingState.action == LightTowerActionType.OFF)
                ) {
                    lightTowerControlStateProvider.reset(equipmentId, simId)
                } else {
                    checkLightStatus(loadingState)
                }
            }
        } else {
            lightTowerControlStateProvider.reset(equipmentId, simId)
        }
    }

    /**
     * For each cached rental emission: without permission, equipment data is built at once with
     * auto mode false. With permission, the transaction is only stored and the refresh flag
     * cleared, and telematics wait for the UI load callback.
     */
    override fun loadData() {
        isRefreshing.value = true
        addDisposable(
            observeModel()
                .subscribe({
                    if (!isPermissionGranted.value) {
                        onEquipmentDataNoPermission(it)
                    } else {
                        handleDataLoaded(it, false)
                    }
                }, {
                    handleError(it)
                })
        )
    }

    /**
     * A refresh keeps the refresh flag on and chains into a telematics fetch; a plain load just
     * clears the flag.
     */
    private fun handleDataLoaded(transaction: Transaction, fromRefresh: Boolean) {
        setCurrentTransaction(transaction)
        if (fromRefresh) {
            loadTelematicsData(transaction, true)
        } else {
            isRefreshing.value = false
        }
    }

    /**
     * fromRefresh is passed through: false makes handleTelematicsSuccess log the open analytics
     * event, and true makes it post dataReloadedEvent instead.
     */
    private fun loadTelematicsData(transaction: Transaction, fromRefresh: Boolean) {
        isRefreshing.value = true
        viewModelScope.launch(dispatcherProvider.io) {
            val modelResult = fetchTelematicsData(transaction)
            modelResult.onSuccess { handleTelematicsDataLoaded(transaction, it, fromRefresh) }
            modelResult.exceptionOrNull()?.let { handleError(it) }
        }
    }

    /**
     * A missing equipment id, SIM id or transaction id is sent as an empty string.
     */
    private suspend fun fetchTelematicsData(transaction: Transaction): Result<TelematicsModel?> {
        return model.getTelematicsData(
            TelematicsDataLoadParams(
                transaction.equipmentId ?: "",
                transaction.additionalInfo?.simId ?: "",
                transaction.transId ?: ""
            )
        )
    }

    /**
     * Without permission there is no telematics, so auto mode is false and the light status stays
     * at whatever currentLightStatus holds, UNKNOWN unless it was set earlier.
     */
    private fun onEquipmentDataNoPermission(transaction: Transaction) {
        isRefreshing.value = false
        equipmentData.value = LightTowerControlEquipmentViewData(
            transaction.equipmentId ?: "",
            transaction.name,
            transaction.imagePath ?: "",
            transaction.isGPSPinging ?: false,
            false,
            currentLightStatus,
            transaction.additionalInfo?.simId ?: ""
        )
    }

    /**
     * A null model result, or a successful fold with null telematics, changes nothing except
     * clearing the refresh flag.
     */
    private fun handleTelematicsDataLoaded(
        transaction: Transaction,
        modelResult: TelematicsModel?,
        fromRefresh: Boolean
    ) {
        isRefreshing.value = false
        modelResult?.foldTelematicsData({
            it?.let { handleTelematicsSuccess(transaction, it, fromRefresh) }
        }, {
            handleError(it)
        })
    }

    /**
     * The stored transaction is replaced only when it is not equal to the current one by equals.
     */
    private fun setCurrentTransaction(transaction: Transaction?) {
        if (transaction != currentTransaction) {
            currentTransaction = transaction
        }
    }

    /**
     * isStateChanging is cleared before checkSavedStates, because checkSavedStates may resume
     * polling through checkLightStatus, which sets it back to true; in the reverse order the
     * loader of a resumed switch would be hidden.
     */
    private fun handleTelematicsSuccess(
        transaction: Transaction,
        telematics: Telematics,
        fromRefresh: Boolean
    ) {
        if (!fromRefresh) {
            analytics.lightTowerAnalytics.open(isAutoMode(telematics))
        }

        //values loaded - no loader needed
        isStateChanging.value = false
        checkSavedStates(
            transaction.equipmentId ?: "",
            transaction.additionalInfo?.simId ?: "",
            telematics
        )

        // The telemetry value overwrites any status set optimistically in onStatusReceived.
        currentLightStatus.value = getLightTowerStatus(telematics)
        equipmentData.value = LightTowerControlEquipmentViewData(
            transaction.equipmentId ?: "",
            transaction.name,
            transaction.imagePath ?: "",
            transaction.isGPSPinging ?: false,
            isAutoMode(telematics),
            currentLightStatus,
            transaction.additionalInfo?.simId ?: ""
        )

        // Only a refresh posts the reload event, built to include equipment and to skip payment
        // methods, profile and filter clearing.
        if (fromRefresh) {
            dataReloadedEvent.postValue(
                MainDownloadArgs.Builder().withEquipment()
                    .withoutPaymentMethods().withoutProfile()
                    .withoutFiltersClear()
                    .build()
            )
        }
    }

    /**
     * Each call starts a new lookup of support numbers, preferring totalControlSupport and falling
     * back to customerCareCenter. The returned callbacks do the following: close posts closeEvent
     * false, submit goes to onSubmitChange and refresh goes to onRefresh. The load callback starts
     * a telematics fetch and does nothing until a transaction is held.
     */
    fun getLightTowerData(): LightTowerControlViewData {
        viewModelScope.launch {
            val supportPhoneNumbers = regionConfigurationManager.getSupportPhoneNumbers()
            helpCenterPhoneNumber.value =
                supportPhoneNumbers.totalControlSupport ?: supportPhoneNumbers.customerCareCenter
        }
        return LightTowerControlViewData(
            equipmentData,
            isPermissionGranted,
            isRefreshing,
            isStateChanging,
            { closeEvent.postValue(false) }, this::onSubmitChange,
            { onRefresh() }, switchingResultState, switchAutomatically,
            { currentTransaction?.let { loadTelematicsData(it, false) } },
            helpCenterPhoneNumber
        )
    }

    /**
     * A TelemetryDateTime value is mapped by its text, NotAvailable gives ERROR, and any other
     * status counts as OFF.
     */
    private fun getLightTowerStatus(telematics: Telematics): LightTowerStatus {
        return if (telematics.lightStatus is TelematicsStatus.TelemetryDateTime) {
            getLightTowerStatus(telematics.lightStatus)
        } else if (telematics.lightStatus == TelematicsStatus.NotAvailable) {
            LightTowerStatus.ERROR
        } else {
            LightTowerStatus.OFF
        }
    }

    /**
     * Only a TelemetryDateTime value equal to "auto" in any case counts as auto, so "AUTO" gives
     * true and "Manual" gives false.
     */
    private fun isAutoMode(telematics: Telematics): Boolean {
        return if (telematics.controlPanelMode is TelematicsStatus.TelemetryDateTime) {
            telematics.controlPanelMode.value.lowercase(Locale.ROOT) == "auto"
        } else {
            false
        }
    }

    /**
     * Callers must pass a TelemetryDateTime, because any other status throws on the cast. Only
     * "on" in any case maps to ON; every other text maps to OFF.
     */
    private fun getLightTowerStatus(lightStatus: TelematicsStatus): LightTowerStatus =
        when ((lightStatus as TelematicsStatus.TelemetryDateTime).value.lowercase(Locale.ROOT)) {
            "on" -> LightTowerStatus.ON
            else -> LightTowerStatus.OFF
        }

    /**
     * A request that matches the current status returns early. Otherwise, the switching state is
     * reset and the start is logged, then the model toggles on the io dispatcher. Success goes to
     * onStatusReceived and failure to handleLightTowerOperationFailure, which reads
     * currentTransaction when it runs.
     */
    internal fun onSubmitChange(action: LightTowerActionType) {
        if ((currentLightStatus.value.isOn && action == LightTowerActionType.ON)
            || currentLightStatus.value.isOff && action == LightTowerActionType.OFF
        ) {
            //Don't do anything if current status and selected action are the same
            return
        }
        resetSwitchingState()
        logSwitchStart(action)
        viewModelScope.launch(dispatcherProvider.io) {
            model.toggleLightTower(action, currentTransaction, {
                onStatusReceived(action)
            }, { error ->
                handleLightTowerOperationFailure(
                    currentTransaction,
                    action,
                    error
                )
            })
        }
    }

    private fun logSwitchStart(action: LightTowerActionType) {
        when (action) {
            LightTowerActionType.ON -> analytics.lightTowerAnalytics.powerOnStart()
            else -> analytics.lightTowerAnalytics.powerOffStart()
        }
    }

    private fun logSwitchSuccess(action: LightTowerActionType) {
        when (action) {
            LightTowerActionType.ON -> analytics.lightTowerAnalytics.powerOnSuccess()
            else -> analytics.lightTowerAnalytics.powerOffSuccess()
        }
    }

    /**
     * A null error, or one with no localized message, is logged with LIGHT_TOWER_ERROR_MESSAGE. As
     * in the other log helpers, any action other than ON is logged as power off.
     */
    private fun logSwitchFailed(action: LightTowerActionType, error: Throwable?) {
        val errorMessage = error?.localizedMessage ?: LIGHT_TOWER_ERROR_MESSAGE
        when (action) {
            LightTowerActionType.ON -> analytics.lightTowerAnalytics.powerOnFailed(errorMessage)
            else -> analytics.lightTowerAnalytics.powerOffFailed(errorMessage)
        }
    }

    /**
     * Resumes a saved switch: the same success and failure paths as a user toggle, but through
     * model.pollStatus and with switchAutomatically set.
     */
    private fun checkLightStatus(loadingState: LightTowerLoadingStateData) {
        resetSwitchingState()
        switchAutomatically.value = true
        viewModelScope.launch(dispatcherProvider.io) {
            model.pollStatus(loadingState, {
                onStatusReceived(loadingState.action)
            }, { error ->
                handleLightTowerOperationFailure(
                    currentTransaction,
                    loadingState.action,
                    error
                )
            })
        }
    }

    /**
     * The pending FAILURE timer is cancelled first so it cannot overwrite the NOT_DONE set here.
     */
    private fun resetSwitchingState() {
        failureStateJob?.cancel()
        isStateChanging.value = true
        switchingResultState.value = SwitchLightsResult.NOT_DONE
    }

    /**
     * SUCCESS is shown at once. The saved state is then cleared and telematics are fetched again,
     * using the refresh path so dataReloadedEvent is posted. Success analytics are logged only if
     * that fetch succeeds; a failed fetch is logged as a failed switch. Without a current
     * transaction it returns right after setting SUCCESS.
     */
    internal suspend fun onStatusReceived(action: LightTowerActionType) {
        switchingResultState.value = SwitchLightsResult.SUCCESS
        switchAutomatically.value = false
        val transaction = currentTransaction ?: return

        isRefreshing.value = true
        lightTowerControlStateProvider.reset(
            transaction.equipmentId ?: "",
            transaction.additionalInfo?.simId ?: ""
        )

        val modelResult = fetchTelematicsData(transaction)
        modelResult.onSuccess {
            logSwitchSuccess(action)
            // This optimistic status is set before handleTelematicsDataLoaded, which then replaces
            // it with the reported telemetry status.
            currentLightStatus.value =
                if (action == LightTowerActionType.ON) LightTowerStatus.ON else LightTowerStatus.OFF
            handleTelematicsDataLoaded(transaction, it, true)
        }
        modelResult.exceptionOrNull()?.let {
            logSwitchFailed(action, it)
            handleError(it)
        }
    }

    /**
     * The direction-specific error is shown first and becomes FAILURE after
     * ERROR_DISPLAY_MILLISECONDS. The saved state is cleared so a later reload does not resume
     * polling for this switch.
     */
    private fun handleLightTowerOperationFailure(
        transaction: Transaction?, action: LightTowerActionType, error: Throwable?
    ) {
        logSwitchFailed(action, error)

        isStateChanging.value = false
        switchingResultState.value =
            if (action == LightTowerActionType.ON) SwitchLightsResult.SWITCHING_ON_ERROR else SwitchLightsResult.SWITCHING_OFF_ERROR

        switchAutomatically.value = false

        //clear saved state, if error handled
        transaction?.let {
            lightTowerControlStateProvider.reset(
                it.equipmentId ?: "",
                it.additionalInfo?.simId ?: ""
            )
        }

        delayedFailureStateChange()
    }

    /**
     * Only one timer is kept: a new failure cancels the previous one, so FAILURE follows 5000 ms
     * after the latest error.
     */
    private fun delayedFailureStateChange() {
        failureStateJob?.cancel()
        failureStateJob = viewModelScope.launch(dispatcherProvider.io) {
            delay(ERROR_DISPLAY_MILLISECONDS)
            switchingResultState.value = SwitchLightsResult.FAILURE
        }
    }

    /**
     * Does nothing before initEquipment. It clears the switching state and loads a fresh rental
     * from the model. handleDataLoaded with true then chains a telematics fetch and the reload
     * event.
     */
    private fun onRefresh() {
        val rentalId = transactionId ?: return
        isRefreshing.value = true
        failureStateJob?.cancel()
        isStateChanging.value = false
        switchingResultState.value = SwitchLightsResult.NOT_DONE

        disposable.add(
            model.getFreshRental(rentalId)
                .subscribe({
                    handleDataLoaded(it, true)
                }, {
                    handleError(it)
                })
        )
    }

    companion object {
        /**
         * How long, in milliseconds, a switching error result stays visible before it turns into
         * FAILURE.
         */
        const val ERROR_DISPLAY_MILLISECONDS = 5000L
        /**
         * Analytics fallback text used when a switch failure has no error message.
         */
        const val LIGHT_TOWER_ERROR_MESSAGE = "Failed to fetch light status"
    }
}
