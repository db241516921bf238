/*
 * Coordinates a multi-step pickup request: it loads a contract by transaction id, selects items,
 * fetches rates for them and submits the request through the model. Step changes, submission
 * results, errors and session expiry reach the UI as shared-flow events, while loading and error
 * flags are held in Compose state. Item selection, leniency and form fields live in the shared
 * selection helper, which both the view model and its screens read and write. loadContractDetails
 * must run first, because it fills the contract id and rental ids that loadRates needs, and
 * setPickupDateTimeSelection must run before any date or time reset.
 */
package com.elterel.unitedrentals.equipment.requestpickup.viewmodels

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elterel.unitedrentals.base.SingleLiveEvent
import com.elterel.unitedrentals.base.error.ErrorHandler
import com.elterel.unitedrentals.entities.contracts.ContractEntity
import com.elterel.unitedrentals.entities.permission.UserPermissionChecker
import com.elterel.unitedrentals.entities.profile.ProfileInteractor
import com.elterel.unitedrentals.equipment.OnSiteContactPersonDisplayModel
import com.elterel.unitedrentals.equipment.OnSiteContactPersonWrapper
import com.elterel.unitedrentals.equipment.requestpickup.helpers.PickupDateTimeSelection
import com.elterel.unitedrentals.equipment.requestpickup.helpers.RequestPickupErrorParser
import com.elterel.unitedrentals.equipment.requestpickup.leniencyslider.LeniencyRatesManager
import com.elterel.unitedrentals.equipment.requestpickup.mappers.SelectedItemsHelper
import com.elterel.unitedrentals.equipment.requestpickup.models.RequestPickupActivityModel
import com.elterel.unitedrentals.equipment.requestpickup.navigation.RequestPickupNavigationHelper
import com.elterel.unitedrentals.equipment.requestpickup.navigation.RequestPickupNavigationScreen
import com.elterel.unitedrentals.equipment.requestpickup.textproviders.RequestPickupTextProvider
import com.elterel.unitedrentals.equipment.requestpickup.viewdata.PickupRequestSubmissionViewData
import com.elterel.unitedrentals.equipment.requestpickup.viewdata.RequestPickupActivityViewData
import com.elterel.unitedrentals.equipment.requestpickup.viewdata.SchedulePickupListItem
import com.elterel.unitedrentals.equipment.requestpickup.viewdata.SubmissionError
import com.elterel.unitedrentals.login.ReportableErrorData
import com.elterel.unitedrentals.urshared.analytics.Analytics
import io.reactivex.rxjava3.disposables.CompositeDisposable
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

class RequestPickupActivityViewModel(
    private val model: RequestPickupActivityModel,
    private val textProvider: RequestPickupTextProvider,
    private val analytics: Analytics,
    private val globalErrorHandler: ErrorHandler,
    private val requestPickupErrorParser: RequestPickupErrorParser,
    private val requestPickupNavigationHelper: RequestPickupNavigationHelper,
    private val permissionChecker: UserPermissionChecker,
    val contractAndSelectionHelper: SelectedItemsHelper,
    private val profileInteractor: ProfileInteractor,
    private val leniencyRatesManager: LeniencyRatesManager
) : ViewModel() {
    /**
     * Late-initialised, so pickupDateTimeSelection and onSelectionDone throw until
     * setPickupDateTimeSelection has been called.
     */
    private lateinit var _timePickerHelper: PickupDateTimeSelection
    /**
     * Holds the submit subscription so that onCleared can dispose of it.
     */
    private var disposable: CompositeDisposable = CompositeDisposable()
    /**
     * A default MutableSharedFlow has no replay, so an event emitted while nothing collects is
     * dropped.
     */
    private val _proceedEvent = MutableSharedFlow<RequestPickupStepEvent>()
    val proceedEvent = _proceedEvent.asSharedFlow()

    val navigationHelper: RequestPickupNavigationHelper get() = requestPickupNavigationHelper
    val leniencyRatesDataSource: LeniencyRatesManager get() = leniencyRatesManager

    private val maxItemsToDownload: Int = MAX_ITEMS_TO_DOWNLOAD_RATES
    private var rentalIds: List<String>? = null
    private var contractId: String? = null
    /**
     * Guards against starting the rates and error collectors more than once.
     */
    private var isObservingRates = false
    val onSubmittedEvent = SingleLiveEvent<Unit>()

    fun onNavigationButtonClicked() {
        // The multi-select flag is set before nextStep is read, so the step computed next reflects
        // the current selection.
        navigationHelper.setHasMultiSelected(contractAndSelectionHelper.getSelected().size > 1)
        val next = navigationHelper.nextStep
        viewModelScope.launch {
            // A null next step means the flow is finished, so a close event is sent instead of a
            // step event.
            if (next != null) {
                handleNextStepAnalytics()
                if (next == RequestPickupNavigationScreen.Confirmation) {
                    _proceedEvent.emit(RequestPickupStepEvent.RequestPickupSubmitClickedEvent())
                } else {
                    _proceedEvent.emit(RequestPickupStepEvent.RequestPickupStepDoneEvent(next.name))
                }
            } else {
                _proceedEvent.emit(RequestPickupStepEvent.RequestPickupCloseEvent())
            }
        }

    }

    fun initBranchTimeZone() {
        val rentals = contractAndSelectionHelper.getSelected()
        // Uses the first selected rental's transaction to find the branch for the time zone, so at
        // least one item must be selected.
        viewModelScope.launch {
            val detail = model.getTransaction(rentals.first().id)
            contractAndSelectionHelper.initBranchTimeZone(detail?.branch)
        }
    }

    internal fun handleNextStepAnalytics() {
        if (navigationHelper.currentStep == RequestPickupNavigationScreen.SelectItem) {
            // With one item on the contract the label is "1"; otherwise it is the selected count,
            // so three selected items give "3".
            val equipmentSelectStatus = if(contractAndSelectionHelper.isOnlyOneItemOnContract()) "1"  else contractAndSelectionHelper.getSelected().size.toString()
            analytics.pickupRequest.equipmentSelect(equipmentSelectStatus)
        } else if (navigationHelper.currentStep == RequestPickupNavigationScreen.SelectDate) {
            analytics.pickupRequest.rateSelected()
        }
    }

    fun onSubmitData(data: PickupRequestSubmissionViewData) {
        // Loading stays on until the subscription reports either a result or an error.
        isLoading.value = true
        onSubmittedEvent.postValue(Unit)
        // Reports the total quantity, so rentals with quantities 2 and 3 give "5".
        analytics.pickupRequest.submitted(data.rentals.sumBy { it.quantity }.toString())
        disposable.add(model.observeSubmitPickupRequest(data)
            .subscribe(
                { confirmation ->
                    isLoading.value = false
                    handlePickupConfirmation(confirmation)
                },
                {
                    isLoading.value = false
                    onSubmitError(it)
                }
            ))
    }

    /**
     * Carries submission failures separately from step events so the UI can show an error dialog.
     */
    private val _pickupSubmitErrorEvent = MutableSharedFlow<SubmissionError>()
    val pickupSubmitErrorEvent = _pickupSubmitErrorEvent.asSharedFlow()

    private fun handlePickupConfirmation(state: RequestPickupActivityViewData) {
        // States other than the four handled here are ignored.
        when (state) {
            is RequestPickupActivityViewData.SuccessSubmit -> {
                viewModelScope.launch {
                    _proceedEvent.emit(RequestPickupStepEvent.RequestPickupSubmittedEvent(state.confirmation))
                }
            }
            is RequestPickupActivityViewData.PickupAlreadyRequestedError -> {
                viewModelScope.launch {
                    _pickupSubmitErrorEvent.emit(
                        SubmissionError.PickupAlreadyExistError(
                            textProvider.getPickupAlreadyExistErrorTitle(),
                            textProvider.getPickupAlreadyExistErrorMessage(),
                            textProvider.getGotItLabel()
                        )
                    )
                }
            }
            is RequestPickupActivityViewData.PickupQuantityRequestedError -> {
                viewModelScope.launch {
                    _pickupSubmitErrorEvent.emit(
                        SubmissionError.WrongQuantityError(
                            textProvider.getWrongQuantityErrorTitle(),
                            textProvider.getWrongQuantityErrorMessage(),
                            textProvider.getGotItLabel()
                        )
                    )
                }
            }

            is RequestPickupActivityViewData.Error -> {
                onSubmitError(state.exception)
            }
            else -> {}
        }
    }

    /**
     * Parses the error, which also clears loading and triggers a session-expired event when the
     * error is unauthorized, then emits a custom error with an empty second field.
     */
    private fun onSubmitError(error: Throwable) {
        val errorData = handleError(error)
        viewModelScope.launch {
            _pickupSubmitErrorEvent.emit(
                SubmissionError.CustomError(
                    errorData.message,
                    "",  textProvider.getGotItLabel()
            ))
        }
    }

    val selectedItem: SchedulePickupListItem
        get() {
            return contractAndSelectionHelper.getSelected().first()
        }

    val pickupDateTimeSelection get() = _timePickerHelper

    /**
     * Returns null if the submit fields or the on-site contact are not set.
     */
    val onsiteContact: OnSiteContactPersonDisplayModel?
        get() {
            return contractAndSelectionHelper.submitFieldsValues.value?.onSiteContact?.value?.contactPerson
        }

    fun setOnsiteContact(onsiteContactPerson: OnSiteContactPersonDisplayModel) {
        // Nothing is stored when the submit fields or the on-site contact holder are null.
        contractAndSelectionHelper.submitFieldsValues.value?.onSiteContact?.value =
            getOnSitePersonWithCurrentUserData(onsiteContactPerson)
    }

    private fun getOnSitePersonWithCurrentUserData(personDisplayModel: OnSiteContactPersonDisplayModel): OnSiteContactPersonWrapper {
        // A contact with no data or no phone is replaced by the empty instance; otherwise the
        // current user's email and id are attached, or empty strings if there is no profile.
        return if (personDisplayModel.isEmpty() || personDisplayModel.phone.isEmpty()) {
            OnSiteContactPersonWrapper.emptyInstance
        } else {
            OnSiteContactPersonWrapper(
                personDisplayModel,
                profileInteractor.getUserProfile()?.email ?: "",
                profileInteractor.getUserProfile()?.id ?: ""
            )
        }
    }

    val requestPickupPath: String? get() = navigationHelper.nextStep?.name

    /**
     * A null transaction id does nothing. rentalIds starts as just this id and is replaced with
     * all of the contract's rentals in handleDataModel.
     */
    fun loadContractDetails(transactionId: String?, selectedTransactionIds: List<String> = listOf()) {
        if(transactionId != null ) {
            isLoading.value = true
            rentalIds = listOf(transactionId)
            contractAndSelectionHelper.setMainRentalId(transactionId)
            viewModelScope.launch {
                model.getContractByTransactionId(transactionId)
                    .onSuccess {
                        // The contract must be applied before items are selected and rates are
                        // loaded, because loadRates needs the contract id, rental ids and start
                        // date set here.
                        handleDataModel(it)
                        contractAndSelectionHelper.selectItemsByIds(selectedTransactionIds)
                        loadRates()
                    }.onFailure { e ->
                        loadItemsError.value = handleError(e)
                    }
            }
        }
    }

    fun loadRates(chosenId: String? = null) {
        // Rates are loaded only with permission and once the contract data, including the branch
        // start date text, is present; otherwise the call does nothing.
        if (contractAndSelectionHelper.hasDisplayRatesPermission() &&
            rentalIds != null && contractId != null && contractAndSelectionHelper.contractStartBranchDateTimeText != null) {
            viewModelScope.launch {
                leniencyRatesDataSource.loadRatesByIds(getRentalsToDownload(chosenId))
            }
            // The collectors are started only on the first successful call; later calls just
            // trigger another download.
            if (!isObservingRates) {
                isObservingRates = true
                observeLoadingRates()
            }
        }
    }

    private fun observeLoadingRates() {
        viewModelScope.launch {
            // On each emission, the rate for the first selected item is looked up. A single-rates
            // success sets the current leniency, and any other state or a missing entry falls back
            // to offline leniency. An empty selection leaves everything unchanged.
            leniencyRatesDataSource.ratesState.collect(){
                contractAndSelectionHelper.getSelected().firstOrNull()?.id?.let { id ->
                    val rate = it[id]
                    if (rate != null) {
                        if (rate is RequestPickupActivityViewData.SuccessSingleRates) {
                            contractAndSelectionHelper.setCurrentLeniency(rate.rates)
                        } else {
                            contractAndSelectionHelper.createOfflineLeniency()
                        }
                    } else {
                        contractAndSelectionHelper.createOfflineLeniency()
                    }

                }
            }
        }
        // Error collection starts together with rate collection, so both run for the life of the
        // view model.
        observeRentalLoadingErrors()
    }

    private fun observeRentalLoadingErrors() {
        viewModelScope.launch {
            leniencyRatesDataSource.errorEvents.collect(){
                handleRatesError(it)
            }
        }
    }

    /**
     * Only unauthorized errors lead to an action here; other rate errors are left to the rates
     * manager's own state.
     */
    internal fun handleRatesError(it: Throwable) {
        if(globalErrorHandler.isUnAuthorized(it)){
            onUnauthorized()
        }
    }

    /**
     * Emitted on unauthorized errors from submission, contract loading or rate loading.
     */
    val sessionExpiredEvent = MutableSharedFlow<Unit>()

    private fun onUnauthorized(){
        viewModelScope.launch {
            sessionExpiredEvent.emit(Unit)
        }
    }

    // With more rentals than the download limit, only the main rental's rates are loaded
    private fun getRentalsToDownload(chosenId: String?): List<String> {
        // A chosen id wins and is downloaded alone. Otherwise, with a limit of 1, a contract with
        // three rentals downloads only the main rental's id, while a contract with one rental
        // downloads that single id. With no rental ids the list is empty.
        return chosenId?. let {
            listOf(it)
        } ?: rentalIds?. let {
            if (it.size > maxItemsToDownload) {
                // Relies on mainRentalId, which loadContractDetails sets before any rates are
                // loaded.
                listOf(contractAndSelectionHelper.mainRentalId!!)
            } else {
                it
            }
        } ?: emptyList()

    }

    private suspend fun hasDisplayRatesPermission(): Boolean {
        return permissionChecker.getDisplayRatesPermissionResult()
    }

    /**
     * The permission is stored in the helper before navigation is initialised, because the
     * navigation setup reads it back to decide which steps exist.
     */
    suspend fun handleDataModel(data: ContractEntity?) {
        contractAndSelectionHelper.setContract(data)
        initBranchTimeZone()
        contractAndSelectionHelper.setUserHasDisplayRatesPermission(hasDisplayRatesPermission())
        navigationHelper.init(data, contractAndSelectionHelper.hasDisplayRatesPermission())
        isLoading.value = false
        // Uses all of the contract's rentals, which replaces the single id set in
        // loadContractDetails; a null contract leaves both ids null, so loadRates then does
        // nothing.
        rentalIds = data?.rentals?.map { it.id }?.toList()
        contractId = data?.id
        contractAndSelectionHelper.setContractStartBranchDateTime(data?.contractStartBranchDateTime())
    }

    /**
     * Clears loading, sends the session-expired event for unauthorized errors and wraps the parsed
     * message with its flag set to true.
     */
    fun handleError(error: Throwable): ReportableErrorData {
        isLoading.value = false
        val errorData = requestPickupErrorParser.parse(error)
        if(globalErrorHandler.isUnAuthorized(error)){
            onUnauthorized()
        }
        return ReportableErrorData(errorData.message, true)
    }

    override fun onCleared() {
        disposable.clear()
        super.onCleared()
    }

    /**
     * Read once at construction, so this holds whatever the helper exposes at that moment.
     */
    val isPrevAvailable = navigationHelper.prevButtonAvailable
    val showCancelDialog = mutableStateOf(false)
    /**
     * Starts as true because the screen opens in a loading state until the contract arrives or
     * fails.
     */
    val isLoading: MutableState<Boolean> = mutableStateOf(true)
    val loadItemsError = mutableStateOf<ReportableErrorData?>(null)

    fun onChangeStepEnabled(value: Boolean, screen: RequestPickupNavigationScreen) {
        // Updates from a screen that is not the current step are ignored, so a hidden page cannot
        // enable the visible button.
        if (screen == navigationHelper.currentStep) {
            navigationHelper.currentButton.isEnabled.value = value
        }
    }

    fun setCurrentPage(page: RequestPickupNavigationScreen) {
        navigationHelper.setStep(page)
    }

    fun setPickupDateTimeSelection(timePickerHelper: PickupDateTimeSelection) {
        _timePickerHelper = timePickerHelper
    }

    /**
     * Clears the errors both in the rates manager and in the helper's failed flag, so the UI no
     * longer shows a rates failure.
     */
    fun resetRatesErrors() {
        leniencyRatesDataSource.clearErrors()
        contractAndSelectionHelper.isRatesFailed.value = false
    }
    fun onSelectionDone() {
            // The reset runs only when the selection differs from the last one, so confirming an
            // unchanged selection keeps the chosen leniency and date.
            if (contractAndSelectionHelper.hasSelectionChanged(contractAndSelectionHelper.getSelected())) {
            contractAndSelectionHelper.setLastSelectedItems(contractAndSelectionHelper.getSelected())
            contractAndSelectionHelper.selectedLeniency.value = null
            contractAndSelectionHelper.allLeniency.clear()
            pickupDateTimeSelection.clearDateAndTime()
            // Only a single selection can use downloaded rates; a multiple selection, or a single
            // item with no cached rates, gets offline leniency.
            if (contractAndSelectionHelper.getSelected().size == 1) {
                val rates = leniencyRatesDataSource.getRatesForTransaction(contractAndSelectionHelper.getSelected().first().id)
                if(rates != null) {
                    contractAndSelectionHelper.allLeniency.addAll(rates)
                } else {
                    contractAndSelectionHelper.createOfflineLeniency()
                }
            } else {
                contractAndSelectionHelper.createOfflineLeniency()
            }
        }
    }

    companion object {
        /**
         * With this limit, any contract with more than one rental downloads rates only for the
         * main rental unless a specific id is chosen.
         */
        private const val MAX_ITEMS_TO_DOWNLOAD_RATES = 1
    }
}
