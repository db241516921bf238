/*
 * Runs the pin screens: active and disabled pin lists with a search per tab, pin details, creating
 * and editing pins, assigning equipment to a pin, and managing the pins of one piece of equipment.
 * Data comes in only through the eamBus subscription: loadData and the refresh paths emit
 * refreshMainData, and the results arrive as EamState events. Those results are stored in
 * rawPinViewData, filtered by the saved queries and posted to _data. Every screen switch goes
 * through onScreenChanged, which saves and restores the search text and sets selectedItem and
 * currentView. Multi-step saves are tracked in currentSaveProcess from startSaveProcess until
 * onSaveProcessFinished clears it.
 */
package com.elterel.unitedrentals.eam

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.elterel.unitedrentals.base.DataObservableViewModel
import com.elterel.unitedrentals.base.SingleLiveEvent
import com.elterel.unitedrentals.base.error.ErrorHandler
import com.elterel.unitedrentals.bus.eam.EamBus
import com.elterel.unitedrentals.bus.eam.EamState
import com.elterel.unitedrentals.common.viewdata.ReportableErrorViewData
import com.elterel.unitedrentals.eam.errors.ErrorDialogDataFactory
import com.elterel.unitedrentals.eam.errors.PinChangesErrorFactory
import com.elterel.unitedrentals.eam.helpers.CreateNewPinHelper
import com.elterel.unitedrentals.eam.helpers.EamManagedPins
import com.elterel.unitedrentals.eam.helpers.EquipmentListManager
import com.elterel.unitedrentals.eam.helpers.EquipmentStateChangeHelper
import com.elterel.unitedrentals.eam.helpers.NavigationHelper
import com.elterel.unitedrentals.eam.helpers.filterPinsByQuery
import com.elterel.unitedrentals.eam.textprovider.EamTextProvider
import com.elterel.unitedrentals.eam.viewdata.CreateNewPinViewData
import com.elterel.unitedrentals.eam.viewdata.EamViewData
import com.elterel.unitedrentals.eam.viewdata.EquipmentDetailsScreenModel
import com.elterel.unitedrentals.eam.viewdata.EquipmentDetailsViewData
import com.elterel.unitedrentals.eam.viewdata.EquipmentListViewData
import com.elterel.unitedrentals.eam.viewdata.EquipmentViewData
import com.elterel.unitedrentals.eam.viewdata.EquipmentViewDataModel
import com.elterel.unitedrentals.eam.viewdata.ErrorActionType
import com.elterel.unitedrentals.eam.viewdata.ErrorDialogData
import com.elterel.unitedrentals.eam.viewdata.PinDetailsViewData
import com.elterel.unitedrentals.eam.viewdata.PinViewData
import com.elterel.unitedrentals.eam.viewdata.PinViewDataModel
import com.elterel.unitedrentals.eam.viewdata.PinViewScreen
import com.elterel.unitedrentals.eam.viewdata.PinViewScreenInfo
import com.elterel.unitedrentals.eam.viewdata.PinsScreenViewData
import com.elterel.unitedrentals.eam.viewdata.SaveProcessState
import com.elterel.unitedrentals.eam.viewdata.SaveProcessType
import com.elterel.unitedrentals.eam.viewdata.SelectablePinViewData
import com.elterel.unitedrentals.eam.viewdata.toSelectablePin
import com.elterel.unitedrentals.equipment.detail.model.RentalModel
import com.elterel.unitedrentals.urshared.analytics.Analytics
import com.elterel.unitedrentals.urshared.eam.entity.PinnedEquipment
import com.elterel.unitedrentals.urshared.transactions.entity.Transaction
import com.elterel.unitedrentals.util.compose.AppBarActionInfo
import io.reactivex.rxjava3.core.Observable
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

@Suppress("LongParameterList", "TooManyFunctions")
class EamPinViewModel(
    private val eamModel: EamModel,
    private val navigationHelper: NavigationHelper,
    private val eamBus: EamBus,
    private val errorHandler: ErrorHandler,
    private val textProvider: EamTextProvider,
    private val analytics: Analytics,
    private val createNewPinHelper: CreateNewPinHelper,
    private val equipmentStateChangeHelper: EquipmentStateChangeHelper,
    private val equipmentListManager: EquipmentListManager,
    private val errorDialogDataFactory: ErrorDialogDataFactory,
    private val eamManagedPins: EamManagedPins,
    private val pinChangesErrorFactory: PinChangesErrorFactory,
    private val rentalModel: RentalModel
) : DataObservableViewModel<PinViewData, ReportableErrorViewData>() {

    /**
     * Written with postValue, so the is*Screen checks read the screen last applied, and during
     * onScreenChanged that is still the screen being left.
     */
    val currentView = MutableLiveData<PinViewScreenInfo>()
    val selectedItem = mutableStateOf<PinViewDataModel?>(null)
    val onBackPressed = SingleLiveEvent<Boolean>()
    val searchQuery = mutableStateOf("")
    val refreshing = mutableStateOf(false)

    /**
     * Search text kept separately for the active and disabled tabs; restoreSearchQuery copies the
     * right one back into searchQuery when a tab is shown.
     */
    private var activePinsSearchQuery = ""
    private var disabledPinsSearchQuery = ""
    /**
     * Limits search analytics to one event per screen visit; onScreenChanged resets it.
     */
    private var searchEventSent = false
    private var equipmentId: String = ""
    /**
     * Last successful, unfiltered pin data; applySearch does nothing while it is null.
     */
    private var rawPinViewData: PinViewData.Success? = null
    /**
     * Starts at 0 and is never reset, and success also increments it, so at most one automatic
     * retry happens, and only if an error comes before any success.
     */
    private var fetchingAfterErrorTries: Int = 0
    /**
     * The same state object is handed to EquipmentDetailsScreenModel, so later setEamEquipment
     * calls update that screen too.
     */
    private var isEamEquipmentEnabled = mutableStateOf(false)
    var currentEquipmentDetailsScreenModel: EquipmentDetailsScreenModel? = null
        private set
    private var eamEquipment: PinnedEquipment? = null
    private var currentSaveProcess: SaveProcessState? = null
    /**
     * Set by reloadEamDataInBackground to hide the loading overlay for that reload; every terminal
     * bus state clears it.
     */
    private var isBackgroundRefresh: Boolean = false

    /**
     * Emitted from viewModelScope; with the default replay of zero, an emission with no active
     * collector is dropped.
     */
    private val _isUnauthorized = MutableSharedFlow<Unit>()
    val isUnauthorized = _isUnauthorized.asSharedFlow()

    /**
     * Nothing in this class reloads directly; emitting here is the only reload request, and its
     * result is handled when it comes back through eamBus.
     */
    private val _refreshMainData = MutableSharedFlow<Unit>()
    val refreshMainData = _refreshMainData.asSharedFlow()

    private val isPinSaving = createNewPinHelper.isPinSaving

    /**
     * The same LiveData the helper writes to, exposed to the UI without a copy.
     */
    val submitPinResult: MutableLiveData<PinViewData?> = createNewPinHelper.submitResultEvent

    /**
     * Read by the pin details and manage-pins view data; set by fillErrorData after a save flow
     * and by partial manage-pin failures.
     */
    private val saveProcessErrorData = mutableStateOf<ErrorDialogData?>(null)

    /**
     * Filled by pinChangesErrorFactory; while it holds an ErrorDisplay, back on the manage-pins
     * screen only dismisses the error.
     */
    private val _errorAssignPins = MutableLiveData<PinViewData?>()
    private val errorAssignPins: LiveData<PinViewData?> = _errorAssignPins

    /**
     * Resets navigation, selection, both tab queries and the save error; if pins are already
     * loaded, applySearch reposts them unfiltered.
     */
    fun init() {
        navigationHelper.init()
        selectedItem.value = null
        searchQuery.value = ""
        activePinsSearchQuery = ""
        disabledPinsSearchQuery = ""
        equipmentStateChangeHelper.init()
        saveProcessErrorData.value = null
        applySearch()
    }

    /**
     * The source the base class observes; results reach this class through the bus in
     * subscribeToEamBus.
     */
    override fun observeModel(): Observable<PinViewData> {
        return eamModel.loadPins()
    }

    /**
     * Builds a fresh bundle on each call, asking the helpers for new sub-view-data each time; a
     * given goBack replaces the default back, which is onBack(true).
     */
    fun getScreenViewData(goBack: (() -> Unit)? = null): PinsScreenViewData = PinsScreenViewData(
        data, loading, error, ::onItemClicked, ::onViewInactiveClicked, currentView,
        selectedItem, ::onViewEquipmentClicked, getEquipmentForItemData(),
        { goBack?.invoke() ?: onBack(true) }, searchQuery, ::applySearch, ::onRefresh, refreshing,
        ::handleCreateNewPinClicked, getCreateNewPinScreenViewData(), getPinDetailsScreenViewData(),
        getEquipmentData(), createManagedPinsViewData()
    )

    /**
     * The create-pin callback is passed twice, and the loading callback runs before a save whose
     * result goes to onManagePinsSaved.
     */
    private fun createManagedPinsViewData() = eamManagedPins.createManagedPinsViewData(
        textProvider.getCreateNewTitle(),
        ::handleCreateNewPinClicked,
        ::onManagePinClicked,
        { _isLoading.postValue(true) },
        ::onManagePinsSaved,
        ::onRefresh,
        ::handleCreateNewPinClicked,
        saveProcessErrorData,
        errorAssignPins,
        refreshing
    )

    /**
     * Result maps each key to its error or to null on success. Example: {a: null, b: e} is
     * partial, which shows a dialog and stays; {a: e1, b: e2} is all errors, and the first error
     * is shown with TRY_AGAIN; {a: null} is success, which reloads and goes back. An empty map
     * only hides loading.
     */
    private fun onManagePinsSaved(result: Map<String, Throwable?>) {
        _isLoading.postValue(false)
        if (result.isEmpty()) {
            return
        }
        if (result.allErrors()) {
            val error = result.values.first()
            // Non-null holds here because allErrors found no null value.
            handleManagedPinError(error!!, ErrorActionType.TRY_AGAIN)
            return
        }

        if (result.anyError()) {
            handlePartialErrorsOnManagedPins()
            return
        }

        handleSuccessOnManagedPins()
    }

    /**
     * Stays on the manage-pins screen so the dialog can show, while the lists reload.
     */
    private fun handlePartialErrorsOnManagedPins() {
        saveProcessErrorData.value = errorDialogDataFactory.createManagePinsErrorDialogData()
        loadData()
    }

    /**
     * Reload is requested before navigating back, so the previous screen receives fresh data.
     */
    private fun handleSuccessOnManagedPins() {
        loadData()
        onBackAction()
    }

    /**
     * Uses eamEquipment from the last setEamEquipment call, so the equipment must be set before
     * this.
     */
    fun initManagedPins(pinViewData: PinViewData) =
        eamManagedPins.setPins(pinViewData, eamEquipment)

    private fun onManagePinClicked(it: AppBarActionInfo) {
        onScreenChanged(navigationHelper.onManagePinsOpened(it))
    }

    private fun getPinDetailsScreenViewData() = PinDetailsViewData(
        { handleEditPinClicked(it) }, { handlePinStatusChangeClicked(it) }, isPinSaving,
        submitPinResult, saveProcessErrorData
    )

    private fun getCreateNewPinScreenViewData(): CreateNewPinViewData =
        createNewPinHelper.getData(
            ::onAssignEquipmentClicked,
            ::onCreateOrEditPinSuccess,
            equipmentListManager
        )

    /**
     * Shows the initial screen and the loading indicator, then reacts to bus states; the
     * subscription sits in disposable, which onCleared disposes.
     */
    @Suppress("CyclomaticComplexMethod")
    fun subscribeToEamBus() {
        onScreenChanged(navigationHelper.init())
        _isLoading.postValue(true)
        disposable.add(
            eamBus.subscribe {
                when (it) {
                    is EamState.Loading -> {
                        // A background reload keeps the screen visible instead of showing the
                        // overlay.
                        if (!isBackgroundRefresh) {
                            _isLoading.postValue(true)
                        }
                    }

                    is EamState.Error -> {
                        isBackgroundRefresh = false
                        // The first error before any success is retried silently; only later
                        // errors stop the indicators and reach handleError.
                        if (!doRetryOfFetchingData()) {
                            refreshing.value = false
                            _isLoading.postValue(false)
                            handleError(it.throwable)
                        }
                    }

                    is EamState.Loaded -> handleLoadedData(it)
                    is EamState.NoPermission -> {
                        // Missing permission just stops the indicators; no error is shown.
                        isBackgroundRefresh = false
                        refreshing.value = false
                        _isLoading.postValue(false)
                    }
                }
            }
        )
    }

    @Suppress("ReturnCount")
    private fun handleLoadedData(it: EamState.Loaded) {
        isBackgroundRefresh = false
        if (it.data is EamViewData.Success) {
            // Counting a success also turns off automatic retries for later errors.
            fetchingAfterErrorTries++
            refreshing.value = false
            _isLoading.postValue(false)
            rawPinViewData = it.data.pinViewData
            // Re-selects equipment for the selected pin while its equipment list is open, so the
            // list matches the new data.
            if (isEquipmentsScreen(currentView)) {
                equipmentListManager.setEquipmentForSelectedItem(selectedItem)
            }
            // Order matters: equipment state is refreshed first, then the selection is matched
            // against rawPinViewData, and only then are the filtered lists posted.
            updateCurrentEquipment(it.data)
            updateSelectedItem()
            applySearch()
            return
        }

        if (!doRetryOfFetchingData()) {
            refreshing.value = false
            _isLoading.postValue(false)
            // The pin error is checked before the equipment error and only one is reported; if
            // neither part is an error, nothing is posted.
            if ((it.data as EamViewData.Loaded).pinViewData is PinViewData.Error) {
                handleError((it.data.pinViewData as PinViewData.Error).exception)
                return
            } else if (it.data.equipmentViewData is EquipmentViewData.Error) {
                handleError((it.data.equipmentViewData as EquipmentViewData.Error).exception)
                return
            }
        }
    }

    /**
     * Re-finds the selected pin by code, first among active pins and then among disabled ones, so
     * a pin moved from active to disabled is still found and replaced with its fresh instance. A
     * pin that no longer exists clears the selection and navigates back.
     */
    private fun updateSelectedItem() {
        if (selectedItem.value == null) {
            return
        }
        val newSelectedItem = rawPinViewData?.active?.firstOrNull {
            it.code == selectedItem.value?.code
        } ?: rawPinViewData?.disabled?.firstOrNull {
            it.code == selectedItem.value?.code
        }
        if (newSelectedItem != null) {
            selectedItem.value = newSelectedItem
            navigationHelper.updateSelectedItem(newSelectedItem)
        } else {
            selectedItem.value = null
            backToNoSelectionView()
        }
    }

    /**
     * Pops screens until one has no selected item; only that last screen is shown, and nothing is
     * shown if the stack runs out.
     */
    private fun backToNoSelectionView() {
        var screen = navigationHelper.onBack()
        while (screen?.selectedItem != null) {
            screen = navigationHelper.onBack()
        }
        if (screen != null) {
            onScreenChanged(screen)
        }
    }

    private fun updateCurrentEquipment(data: EamViewData.Success) {
        equipmentStateChangeHelper.updateCurrentEquipment(data, equipmentId)
        setEamEquipment(equipmentId)
    }

    /**
     * Returns true when it has started the one allowed retry, telling the caller to skip error
     * handling.
     */
    private fun doRetryOfFetchingData(): Boolean {
        if (fetchingAfterErrorTries > 0) {
            return false
        }
        fetchingAfterErrorTries++

        loadData()
        return true
    }

    /**
     * Shows loading and asks for a reload; the result arrives through the bus.
     */
    override fun loadData() {
        emitRefreshData()
        _isLoading.postValue(true)
    }

    /**
     * Runs in viewModelScope because emitting to a SharedFlow is a suspending call.
     */
    private fun emitRefreshData() {
        viewModelScope.launch {
            _refreshMainData.emit(Unit)
        }
    }

    /**
     * Pull-to-refresh variant: shows the refreshing indicator instead of the loading overlay.
     */
    private fun refreshData() {
        refreshing.value = true
        emitRefreshData()
    }

    /**
     * Chooses by the current screen: the equipment list refreshes its manager first, manage-pins
     * follows the error action, and other screens just reload.
     */
    fun onRefresh(
        showRefreshing: Boolean = false,
        errorActionType: ErrorActionType? = null
    ) {
        when {
            isEquipmentsScreen(currentView) -> {
                equipmentListManager.onRefresh()
                onRefreshAction(showRefreshing)
            }

            isManagePinScreen(currentView) -> {
                onRefreshManagePins(showRefreshing, errorActionType)
            }

            else -> {
                onRefreshAction(showRefreshing)
            }
        }
    }

    /**
     * Clears the shown error first. TRY_AGAIN repeats the save, REFRESH reloads, and no action
     * refreshes the managed pins and then the data.
     */
    private fun onRefreshManagePins(showRefreshing: Boolean, errorActionType: ErrorActionType?) {
        clearAssignPinsErrors()
        when (errorActionType) {
            ErrorActionType.TRY_AGAIN -> onTryAgainSavePins()
            ErrorActionType.REFRESH -> onRefreshAction(showRefreshing)
            else -> {
                eamManagedPins.onRefresh()
                refreshData()
            }
        }
    }

    /**
     * Hides the pull indicator, since the save shows loading through its own callback.
     */
    private fun onTryAgainSavePins() {
        eamManagedPins.saveManagedPins(
            {
                _isLoading.postValue(true)
            },
            ::onManagePinsSaved
        )
        refreshing.value = false
    }

    private fun onRefreshAction(showRefreshing: Boolean = false) {
        if (showRefreshing) {
            refreshing.value = true
        }
        loadData()
    }

    /**
     * Shows the error on the manage-pins screen and blocks creating pins until
     * clearAssignPinsErrors re-enables it.
     */
    private fun handleManagedPinError(
        error: Throwable,
        errorActionType: ErrorActionType
    ) {
        pinChangesErrorFactory.handleCommonViewDataError(
            error,
            _errorAssignPins,
            errorActionType
        )
        eamManagedPins.disableCreatePinAction()
    }

    private fun clearAssignPinsErrors() {
        _errorAssignPins.postValue(null)
        eamManagedPins.enableCreatePinAction()
    }

    /**
     * On the manage-pins screen, errors appear inline with a REFRESH action. Elsewhere an
     * unauthorized error is signalled and errorHandler picks a generic or a no-network message to
     * post. The returned value always carries the localized message, or empty text when there is
     * none.
     */
    override fun handleError(error: Throwable): ReportableErrorViewData {
        val errorResult: ReportableErrorViewData
        if (isManagePinScreen(currentView)) {
            handleManagedPinError(error, ErrorActionType.REFRESH)
            errorResult = ReportableErrorViewData(error.localizedMessage ?: "")
        } else {
            if (errorHandler.isUnAuthorized(error)) {
                onUnauthorize()
            }

            errorResult = ReportableErrorViewData(error.localizedMessage ?: "")
            errorHandler.handle(
                error,
                defaultErrorCallback = {
                    _data.postValue(
                        PinViewData.ErrorDisplay(
                            ReportableErrorViewData(
                                textProvider.getDefaultErrorMessage(),
                                false
                            )
                        )
                    )
                },
                outOfNetworkErrorCallback = {
                    _data.postValue(
                        PinViewData.ErrorDisplay(
                            ReportableErrorViewData(
                                textProvider.getNoInternetConnectionErrorText(), false
                            )
                        )
                    )
                }
            )
        }

        return errorResult
    }

    /**
     * Emitted in a coroutine because SharedFlow.emit is suspending.
     */
    private fun onUnauthorize() {
        viewModelScope.launch {
            _isUnauthorized.emit(Unit)
        }
    }

    fun onItemClicked(item: PinViewDataModel) {
        analytics.eam.viewPinDetails(item.operatorGroupName)
        // onScreenChanged sets selectedItem from the new screen info.
        onScreenChanged(navigationHelper.onItemDetailsOpened(item))
    }

    fun onViewInactiveClicked() {
        analytics.eam.viewInactivePins()
        onScreenChanged(navigationHelper.onInactiveListOpened())
    }

    /**
     * Analytics are logged even when nothing is selected. The save action assigns the chosen
     * equipment and reports to onAssignToPinDone.
     */
    fun onViewEquipmentClicked() {
        analytics.eam.equipmentViewPin()
        if (selectedItem.value == null) {
            return
        }
        // Clears equipment chosen during pin creation before preselecting the equipment of this
        // pin.
        equipmentListManager.resetListForPinCreation()
        setEquipmentForSelectedItem()

        val screenInfo = navigationHelper.onEquipmentListOpened(
            selectedItem.value!!,
            AppBarActionInfo(
                textProvider.getSaveButtonName(),
                {
                    equipmentListManager.assignEquipmentsToSelectedPin(::onAssignToPinDone)
                },
                equipmentListManager.isSaveEnabled
            ),
            equipmentListManager.selectedEquipmentCounter
        )

        // Must run before onScreenChanged, because startSaveProcess reads selectedItem and
        // onScreenChanged replaces it with the screen's own item.
        startSaveProcess(SaveProcessType.ASSIGN_EQUIPMENTS)
        onScreenChanged(screenInfo)
    }

    /**
     * The first two checks read currentView before it changes, so they see the screen being left.
     * Saving with false keeps the active query but clears the disabled one. Example: search on
     * ACTIVE, open details, go back, and the text returns; text on DISABLED is lost on any screen
     * change.
     */
    private fun onScreenChanged(info: PinViewScreenInfo) {
        resetCreatePinEquipmentList(info)
        refreshManagedPinsOnReturnCreatePin(info)
        saveCurrentSearchQuery(false)
        searchEventSent = false
        restoreSearchQuery(info)
        selectedItem.value = info.selectedItem
        currentView.postValue(info)
    }

    /**
     * Coming back from create-pin to an empty manage-pins list triggers a refresh so a newly
     * created pin can show there.
     */
    private fun refreshManagedPinsOnReturnCreatePin(info: PinViewScreenInfo) {
        if (isCreatePinScreen(currentView) && info.screen == PinViewScreen.MANAGE_PINS &&
            eamManagedPins.isEmpty()
        ) {
            onRefresh()
        }
    }

    /**
     * Equipment picked for a new pin survives only a move to the equipment list; any other exit
     * from create-pin drops it.
     */
    private fun resetCreatePinEquipmentList(info: PinViewScreenInfo) {
        if (isCreatePinScreen(currentView) && info.screen !=
            PinViewScreen.EQUIPMENTS
        ) {
            equipmentListManager.resetListForPinCreation()
        }
    }

    /**
     * Each query is saved only while its own tab is the current screen, so text typed elsewhere
     * never overwrites it.
     */
    private fun saveCurrentSearchQuery(saveAlsoDisabled: Boolean = true) {
        saveActiveSearchQuery()
        if (saveAlsoDisabled) {
            saveDisabledSearchQuery()
        } else {
            disabledPinsSearchQuery = ""
        }
    }

    private fun saveActiveSearchQuery() {
        if (isActiveScreen(currentView)) {
            activePinsSearchQuery = searchQuery.value
        }
    }

    private fun saveDisabledSearchQuery() {
        if (isDisabledScreen(currentView)) {
            disabledPinsSearchQuery = searchQuery.value
        }
    }

    /**
     * Screens other than the two tabs always start with empty search text.
     */
    private fun restoreSearchQuery(info: PinViewScreenInfo) {
        searchQuery.value = ""
        if (info.screen == PinViewScreen.ACTIVE) {
            searchQuery.value = activePinsSearchQuery
        }
        if (info.screen == PinViewScreen.DISABLED) {
            searchQuery.value = disabledPinsSearchQuery
        }
    }

    /**
     * Returns true only when the navigation stack is exhausted. Screens with possible unsaved
     * changes return false at once and go back later through the verify callback. On manage-pins,
     * a shown error takes the first back press.
     */
    fun onBack(postEvent: Boolean): Boolean {
        return when (currentView.value?.screen) {
            PinViewScreen.MANAGE_PINS -> {
                if (isAssignPinError()) {
                    clearAssignPinsErrors()
                    false
                } else {
                    eamManagedPins.verifyUnsavedChanges { onBackAction(postEvent) }
                    false
                }
            }

            PinViewScreen.CREATE_PIN -> {
                createNewPinHelper.verifyUnsavedChanges { onBackAction(postEvent) }
                false
            }

            PinViewScreen.EDIT_PIN -> {
                createNewPinHelper.verifyUnsavedChanges { onBackAction(postEvent) }
                false
            }

            PinViewScreen.EQUIPMENTS -> {
                equipmentListManager.verifyUnsavedChanges { onBackAction(postEvent) }
                false
            }

            else -> onBackAction(postEvent)
        }
    }

    /**
     * An error screen in the create helper takes the back press. When the stack is empty, true is
     * returned, and postEvent also tells the host through onBackPressed.
     */
    private fun onBackAction(postEvent: Boolean = false): Boolean {
        if (createNewPinHelper.isErrorScreen()) {
            createNewPinHelper.resetSubmitResult()
            return false
        }

        val screenInfo = navigationHelper.onBack()
        return if (screenInfo == null) {
            if (postEvent) {
                onBackPressed.postValue(true)
            }
            true
        } else {
            onScreenChanged(screenInfo)
            false
        }
    }

    /**
     * Sends at most one search event per screen visit and none while the search text is empty.
     */
    private fun logSearchEvent(
        text: String? = null
    ) {
        if (searchEventSent || isSearchTextEmpty(text)) {
            return
        }
        searchEventSent = true
        logSearchAnalyticsEvent()
    }

    private fun logSearchAnalyticsEvent() {
        // Only the two list tabs get their own labels; every other screen reports "EAM" and counts
        // as an equipment search.
        val tab = when (currentView.value?.screen) {
            PinViewScreen.ACTIVE -> "active"
            PinViewScreen.DISABLED -> "inactive"
            else -> "EAM"
        }
        when {
            isActiveScreen(currentView) || isDisabledScreen(currentView) ->
                analytics.eam.pinSearch(tab)

            else -> analytics.eam.equipmentSearch(tab)
        }
    }

    /**
     * The list tabs use the queries just saved by applySearch; the equipment list uses the passed
     * text; any other screen counts as empty, so no event is sent.
     */
    private fun isSearchTextEmpty(text: String? = null): Boolean {
        return when {
            isActiveScreen(
                currentView
            ) ->
                activePinsSearchQuery.isEmpty()

            isDisabledScreen(
                currentView
            ) ->
                disabledPinsSearchQuery.isEmpty()

            isEquipmentsScreen(currentView) ->
                text.isNullOrEmpty()

            else -> true
        }
    }

    /**
     * Also passed to the UI as the search callback. Queries are saved before filtering, so the
     * lists use the text just typed.
     */
    fun applySearch(text: String? = null) {
        if (rawPinViewData == null) {
            return
        }
        saveCurrentSearchQuery()

        logSearchEvent(text)

        sortAndPostPins()
    }

    /**
     * Without an equipment id, both lists come from the raw data filtered by their tab queries.
     * With one, the active list is that equipment's pins, not filtered by search, and the disabled
     * list comes from eamModel and is filtered.
     */
    private fun filterForEquipment(active: Boolean): List<PinViewDataModel> {
        return if (equipmentId.isEmpty()) {
            if (active) {
                (
                    rawPinViewData!!.active.filterPinsByQuery(activePinsSearchQuery)
                    )
            } else {
                (
                    rawPinViewData!!.disabled.filterPinsByQuery(disabledPinsSearchQuery)
                    )
            }
        } else {
            if (active) {
                eamModel.getActivePinsForEquipment(equipmentId)
            } else {
                (
                    eamModel.getDisabledPinsForEquipment().filterPinsByQuery(disabledPinsSearchQuery)
                    )
            }
        }
    }

    /**
     * The active list always holds every raw active pin that matches the search, marked selected
     * when it is among the pins of the current equipment; with no equipment, every shown pin is
     * marked selected. The totals are unfiltered sizes, and the last flag tells whether an
     * equipment is set.
     */
    private fun sortAndPostPins() {
        val selectedPins = filterForEquipment(true)
        val activePins = mapToSelectablePins(
            rawPinViewData!!.active.filterPinsByQuery(activePinsSearchQuery),
            selectedPins
        )
        val disabledPins = filterForEquipment(false)
        eamManagedPins.enableCreatePinAction()
        _data.postValue(
            PinViewData.SuccessDisplay(
                activePins,
                disabledPins.sortedBy { it.code },
                rawPinViewData?.active?.size ?: 0,
                rawPinViewData?.disabled?.size ?: 0,
                equipmentId.isNotEmpty()
            )
        )
    }

    /**
     * Membership uses equals. The second sort is stable, so selected pins come first and each
     * group stays in code order. Example: A, B selected, C selected gives B, C, A.
     */
    private fun mapToSelectablePins(
        pins: List<PinViewDataModel>,
        selectedPins: List<PinViewDataModel>
    ): List<SelectablePinViewData> {
        return pins
            .map {
                it.toSelectablePin(selectedPins.contains(it))
            }
            .sortedBy { it.pin.code }
            .sortedByDescending { it.isSelected.value }
    }

    /**
     * Finds the equipment of a transaction and shows its pins. A failed or missing transaction
     * posts the default error and returns null.
     */
    suspend fun loadDataFromTransactionId(
        transactionId: String
    ): EquipmentDetailsScreenModel? {
        val result: Transaction? = rentalModel.getTransactionById(transactionId).getOrNull()
        if (result == null) {
            val errorViewData = ReportableErrorViewData(
                textProvider.getDefaultErrorMessage()
            )
            _data.postValue(
                PinViewData.ErrorDisplay(
                    errorViewData
                )
            )
            return null
        }
        val rplId = result.equipmentId ?: ""
        val catClass = result.catClass ?: ""
        val title = result.name
        val image = result.imagePath ?: ""
        // Must run before the model is built, because that model reads equipmentId, which this
        // call sets, rather than the local rplId.
        setEamEquipment(rplId)
        val equipment = EquipmentViewDataModel(
            equipmentId,
            title,
            catClass,
            image,
            isEamEquipmentEnabled.value
        )
        currentEquipmentDetailsScreenModel =
            EquipmentDetailsScreenModel(equipment, isEamEquipmentEnabled)
        // Reposts the lists now filtered for this equipment.
        applySearch()

        return currentEquipmentDetailsScreenModel
    }

    /**
     * The enabled flag is true only when eamModel knows the equipment and its eamState is exactly
     * "Y".
     */
    private fun setEamEquipment(id: String) {
        equipmentId = id
        eamEquipment = eamModel.getEquipmentById(id)
        isEamEquipmentEnabled.value = (eamEquipment?.eamState == "Y")
    }

    fun logOpenEamEvent() {
        analytics.eam.accessPins()
    }

    /**
     * Resets the create form and the equipment chosen for it. Saving creates the pin and continues
     * in onCreatePinSuccess; the process stores no pin until one has been created.
     */
    fun handleCreateNewPinClicked() {
        createNewPinHelper.reset()

        val screenInfo = navigationHelper.onCreateNewPinOpened(
            AppBarActionInfo(
                textProvider.getSaveButtonName(),
                { createNewPinHelper.handleCreatePin { onCreatePinSuccess(it) } },
                createNewPinHelper.isSaveEnabled
            )
        )
        equipmentListManager.resetListForPinCreation()

        startSaveProcess(SaveProcessType.CREATE_PIN)
        onScreenChanged(screenInfo)
    }

    /**
     * Replaces any earlier process. Every type except CREATE_PIN records the selected pin at
     * start.
     */
    private fun startSaveProcess(type: SaveProcessType) {
        currentSaveProcess = SaveProcessState(type)

        if (type != SaveProcessType.CREATE_PIN) {
            currentSaveProcess!!.pin = selectedItem.value
        }
    }

    /**
     * Called by the create-or-edit helper; anything other than an active create process refreshes
     * and goes back.
     */
    private fun onCreateOrEditPinSuccess(it: PinViewData) {
        if (currentSaveProcess != null && currentSaveProcess?.typeOfSave == SaveProcessType.CREATE_PIN) {
            onCreatePinSuccess(it)
        } else {
            onChangeProcessSuccess()
        }
    }

    /**
     * Ignores results other than CreatePinSuccess and does nothing when no process is active. If
     * equipment was chosen during creation, it is assigned to the new pin before the flow
     * finishes.
     */
    private fun onCreatePinSuccess(pinViewData: PinViewData) {
        if (pinViewData is PinViewData.CreatePinSuccess) {
            if (currentSaveProcess != null) {
                currentSaveProcess!!.pin = pinViewData.pin
                if (equipmentListManager.existsChangesInAssignment()) {
                    equipmentListManager.continueAssignment(
                        pinViewData.pin,
                        ::onAssignToPinDone
                    )
                    return
                }
                onSaveProcessFinished()
            }
        }
    }

    /**
     * A null result during creation means nothing was assigned, so the process ends with a back
     * press. An assignment that arrives without a process, such as from the equipment list
     * callback, starts one for the selected pin.
     */
    private fun onAssignToPinDone(assignment: EquipmentViewData?) {
        if (assignment == null && currentSaveProcess?.typeOfSave == SaveProcessType.CREATE_PIN) {
            currentSaveProcess = null
            onBack(false)
            return
        }

        if (currentSaveProcess == null) {
            startSaveProcess(SaveProcessType.ASSIGN_EQUIPMENTS)
            currentSaveProcess!!.pin = selectedItem.value
        }
        currentSaveProcess!!.assignResult = assignment

        // A failed assignment ends the flow so its error dialog can be built.
        if (assignment is EquipmentViewData.Error) {
            onSaveProcessFinished()
            return
        }

        // When the assigned equipment needs EAM turned on, finishing waits for that state-change
        // result.
        if (equipmentListManager.shouldTurnOnEam()) {
            currentSaveProcess!!.needTurnEamOn = true
            equipmentStateChangeHelper.changeStateOnList(
                equipmentListManager.listOfSelectedItems
            )
            {
                onTurningOnEamProcessFinished(it)
            }
            return
        }

        currentSaveProcess!!.needTurnEamOn = false
        onSaveProcessFinished()
    }

    /**
     * fillErrorData runs first so the dialog reflects all results collected. Then a failed
     * assignment stays on screen; an assignment with no result goes back without a refresh;
     * everything else refreshes and goes back. A creation then finishes and opens the new pin's
     * details after the back step.
     */
    private fun onSaveProcessFinished() {
        if (currentSaveProcess == null) {
            onChangeProcessSuccess()
            return
        }

        fillErrorData()

        if (currentSaveProcess!!.typeOfSave == SaveProcessType.ASSIGN_EQUIPMENTS &&
            currentSaveProcess?.assignResult is EquipmentViewData.Error
        ) {
            return
        }

        if (currentSaveProcess!!.typeOfSave == SaveProcessType.ASSIGN_EQUIPMENTS &&
            currentSaveProcess?.assignResult == null
        ) {
            currentSaveProcess = null
            onBackAction()
            return
        }

        onChangeProcessSuccess()
        if (currentSaveProcess!!.typeOfSave == SaveProcessType.ASSIGN_EQUIPMENTS) {
            currentSaveProcess = null
            equipmentListManager.finishAssignmentProcess()
            return
        }
        if (currentSaveProcess!!.typeOfSave == SaveProcessType.CREATE_PIN) {
            createNewPinHelper.finishPinCreationProcess()
            currentSaveProcess!!.pin?.let {
                onItemClicked(it)
            }
        }
        currentSaveProcess = null
    }

    /**
     * Built from the whole process state: pin, assignment result and EAM state-change results.
     */
    private fun fillErrorData() {
        saveProcessErrorData.value = errorDialogDataFactory.createErrorDialogData(
            currentSaveProcess
        )
    }

    /**
     * Stores the per-item state-change results so the error dialog can report them.
     */
    private fun onTurningOnEamProcessFinished(result: Map<String, Throwable?>) {
        if (currentSaveProcess == null) {
            onChangeProcessSuccess()
            return
        }

        currentSaveProcess!!.switchStateResult = result
        onSaveProcessFinished()
    }

    /**
     * Refreshes according to the current screen before the back step changes it; withBack false
     * keeps the user on the current screen.
     */
    private fun onChangeProcessSuccess(withBack: Boolean = true) {
        onRefresh()
        if (withBack) {
            onBackAction()
        }
    }

    /**
     * Saving the edit refreshes and goes back; no save process is started for edits.
     */
    fun handleEditPinClicked(pin: PinViewDataModel) {
        createNewPinHelper.setItemForEdit(pin)
        onScreenChanged(
            navigationHelper.onEditPinOpened(
                pin,
                AppBarActionInfo(
                    textProvider.getSaveButtonName(),
                    { createNewPinHelper.handleEditPin { onChangeProcessSuccess() } },
                    createNewPinHelper.isSaveEnabled
                )
            )
        )
    }

    fun handlePinStatusChangeClicked(pin: PinViewDataModel) {
        createNewPinHelper.handlePinStatusChangeClicked(pin) { onActivationSuccess() }
    }

    /**
     * The pin moves between the active and disabled lists, so both queries are cleared, and the
     * user stays on the details screen.
     */
    private fun onActivationSuccess() {
        activePinsSearchQuery = ""
        disabledPinsSearchQuery = ""
        searchQuery.value = ""
        onChangeProcessSuccess(false)
    }

    /**
     * Disposes the bus subscription and lets each helper release its own resources.
     */
    override fun onCleared() {
        super.onCleared()
        disposable.dispose()
        createNewPinHelper.onDestroy()
        equipmentStateChangeHelper.onDestroy()
        equipmentListManager.onDestroy()
    }

    /**
     * The equipment id is read through a lambda, so the helper always sees the current value; its
     * reload skips the loading overlay.
     */
    fun getEquipmentData(): EquipmentDetailsViewData =
        equipmentStateChangeHelper.getEquipmentData(
            { equipmentId },
            ::reloadEamDataInBackground
        )

    private fun reloadEamDataInBackground() {
        isBackgroundRefresh = true
        emitRefreshData()
    }

    /**
     * Opened from the create screen, where selectedItem may be null; saving hands the selection to
     * the list manager for the new pin and returns with onBackAction.
     */
    private fun onAssignEquipmentClicked() {
        setEquipmentForSelectedItem()

        onScreenChanged(
            navigationHelper.onEquipmentListOpened(
                selectedItem.value,
                AppBarActionInfo(
                    textProvider.getSaveButtonName(),
                    { equipmentListManager.saveEquipmentsSelectedForNewPin { onBackAction() } },
                    equipmentListManager.isSaveEnabled
                ),
                equipmentListManager.selectedEquipmentCounter
            )
        )
    }

    private fun setEquipmentForSelectedItem() {
        equipmentListManager.setEquipmentForSelectedItem(
            selectedItem
        )
    }

    /**
     * Assignments started from this list report to onAssignToPinDone without a process in place.
     */
    fun getEquipmentForItemData(): EquipmentListViewData =
        equipmentListManager.getEquipmentForItemData(::onAssignToPinDone)

    /**
     * Every screen check is false while no screen has been set.
     */
    private fun isManagePinScreen(liveData: MutableLiveData<PinViewScreenInfo>): Boolean =
        liveData.value?.screen == PinViewScreen.MANAGE_PINS

    private fun isCreatePinScreen(liveData: MutableLiveData<PinViewScreenInfo>): Boolean =
        liveData.value?.screen == PinViewScreen.CREATE_PIN

    private fun isEquipmentsScreen(liveData: MutableLiveData<PinViewScreenInfo>): Boolean =
        liveData.value?.screen == PinViewScreen.EQUIPMENTS

    private fun isActiveScreen(liveData: MutableLiveData<PinViewScreenInfo>): Boolean =
        liveData.value?.screen == PinViewScreen.ACTIVE

    private fun isDisabledScreen(liveData: MutableLiveData<PinViewScreenInfo>): Boolean =
        liveData.value?.screen == PinViewScreen.DISABLED

    /**
     * Only an ErrorDisplay counts; other PinViewData values in the error slot do not block back.
     */
    private fun isAssignPinError(): Boolean =
        errorAssignPins.value != null && errorAssignPins.value is PinViewData.ErrorDisplay

    /**
     * True for an empty map and when no value is null; for example, {a: e1, b: e2} gives true and
     * {a: e1, b: null} gives false.
     */
    private fun Map<String, Throwable?>.allErrors(): Boolean {
        if (this.isEmpty()) {
            return true
        }
        for (entry in this) {
            if (entry.value == null) {
                return false
            }
        }
        return true
    }

    /**
     * False for an empty map; true as soon as one value is non-null.
     */
    private fun Map<String, Throwable?>.anyError(): Boolean {
        if (this.isEmpty()) {
            return false
        }
        for (entry in this) {
            if (entry.value != null) {
                return true
            }
        }
        return false
    }
}
