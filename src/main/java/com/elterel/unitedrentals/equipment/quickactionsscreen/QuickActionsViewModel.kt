/*
 * Backs the quick actions screen for one equipment transaction: it loads the transaction, maps it
 * into an action list, routes each action code to a screen, call or PDF download, and exposes the
 * result as flows for the UI. The PDF loaders share one set of state flows guarded by a generation
 * counter and a cancel flag, so only the latest request can publish its result. uiState merges the
 * PDF flows and the action list into one screen state. setNavigationHelper must be called before
 * navigate, and initQuickAction must finish before any action can find its data.
 */
package com.elterel.unitedrentals.equipment.quickactionsscreen

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elterel.unitedrentals.base.error.ErrorHandler
import com.elterel.unitedrentals.bus.requestservice.ServiceRequestAccessBus
import com.elterel.unitedrentals.common.errors.BaseAlertHelper
import com.elterel.unitedrentals.common.errors.KmpErrorMapper
import com.elterel.unitedrentals.common.viewdata.ReportableErrorViewData
import com.elterel.unitedrentals.core.base.ListItem
import com.elterel.unitedrentals.core.presenters.main.MainContract
import com.elterel.unitedrentals.core.usecases.accounts.AccountInteractor
import com.elterel.unitedrentals.customviews.navigation.NavigationRoutes
import com.elterel.unitedrentals.entities.servicerequest.ServiceRequestAccessState
import com.elterel.unitedrentals.equipment.QuickActionsScreenContract
import com.elterel.unitedrentals.equipment.detail.customviews.listitem.sectionslistitems.QuickActionsListItem
import com.elterel.unitedrentals.equipment.detail.customviews.listitem.sectionslistitems.QuickActionsPlaceholderItem
import com.elterel.unitedrentals.equipment.pdf.PdfModel
import com.elterel.unitedrentals.equipment.quickaction.QuickActionModel
import com.elterel.unitedrentals.equipment.quickaction.QuickActionsCallbackHolder
import com.elterel.unitedrentals.equipment.quickaction.QuickActionsCodes
import com.elterel.unitedrentals.equipment.quickaction.QuickActionsMapper
import com.elterel.unitedrentals.equipment.quickactionsscreen.helpers.NavControllerWrapper
import com.elterel.unitedrentals.equipment.quickactionsscreen.helpers.PdfErrorTextProvider
import com.elterel.unitedrentals.equipment.quickactionsscreen.viewdata.DisplayPdfViewData
import com.elterel.unitedrentals.equipment.quickactionsscreen.viewdata.PdfType
import com.elterel.unitedrentals.equipment.quickactionsscreen.viewdata.QuickActionsDataState
import com.elterel.unitedrentals.equipment.quickactionsscreen.views.QuickActionsUiState
import com.elterel.unitedrentals.equipment.vehicledocuments.VehicleDocumentsModel
import com.elterel.unitedrentals.main.presenters.MainDownloadArgs
import com.elterel.unitedrentals.provider.SharePdfLinkProvider
import com.elterel.unitedrentals.urshared.analytics.Analytics
import com.elterel.unitedrentals.urshared.transactions.entity.Transaction
import com.elterel.unitedrentals.urshared.transactions.entity.TransactionType
import com.elterel.unitedrentals.urshared.vehicleDocuments.data.VehicleDocumentType
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class QuickActionsViewModel(
    private val accountInteractor: AccountInteractor,
    private val actionsFactory: ActionsFactory,
    private val alertHelper: BaseAlertHelper,
    private val analytics: Analytics,
    private val clickHandler: QuickActionsScreenClickHandler,
    private val errorParser: KmpErrorMapper,
    private val globalErrorHandler: ErrorHandler,
    private val mapper: QuickActionsMapper,
    private val pdfErrorTextProvider: PdfErrorTextProvider,
    private val pdfModel: PdfModel,
    private val quickActionModel: QuickActionModel,
    private val pdfLinkProvider : SharePdfLinkProvider,
    private val serviceRequestAccessBus: ServiceRequestAccessBus,
    private val mainPresenter: MainContract.Presenter,
    private val vehicleDocumentsModel: VehicleDocumentsModel,
) : ViewModel() {

    /**
     * Set by clearPdfState and reset by initPdfState; while true, a load still in flight may not
     * publish data, loading flags or an error.
     */
    private var isPdfLoadingCancelled = false
    /**
     * Incremented by every initPdfState; each loader keeps its own copy and drops its result if
     * the counter moved during the download.
     */
    private var pdfLoadGeneration = 0
    /**
     * lateinit, so calling navigate before setNavigationHelper throws for the codes that use it:
     * branch calls, directions and the rent-another actions.
     */
    private lateinit var navigationHelper: MainActivityNavigationHelper
    /**
     * Mapped data for the current transaction; every loader and navigation reads its ids from here
     * and returns without effect while it is null.
     */
    private var quickActionsData: QuickActionsScreenContract.QuickActionsData? = null
    /**
     * The only writable reference is handed to clickHandler in initQuickAction; this class itself
     * never emits on it.
     */
    private val _clickEvent: MutableSharedFlow<QuickActionsCodes> = MutableSharedFlow()
    val clickEvent = _clickEvent.asSharedFlow()

    /**
     * Starts denied and is updated from the bus; it is read only when initQuickAction maps the
     * data, so a later change does not update a list that is already shown.
     */
    private var accessState: ServiceRequestAccessState = ServiceRequestAccessState.AccessDenied

    init {
        viewModelScope.launch {
            serviceRequestAccessBus.subscribe {
                accessState = it
            }
        }
    }

    private val _pdfType : MutableStateFlow<PdfType?> = MutableStateFlow(null)
    val pdfType = _pdfType.asStateFlow()
    private val _pdfIsLoading : MutableStateFlow<Boolean> = MutableStateFlow(false)
    val pdfIsLoading = _pdfIsLoading.asStateFlow()
    private val _pdfData: MutableStateFlow<DisplayPdfViewData?> = MutableStateFlow(null)
    val pdfData = _pdfData.asStateFlow()
    private val _pdfError: MutableStateFlow<ReportableErrorViewData?> = MutableStateFlow(null)
    val pdfError = _pdfError.asStateFlow()

    private val _isUnauthorized = MutableSharedFlow<Unit>()
    val isUnauthorized = _isUnauthorized.asSharedFlow()

    /**
     * Written by showError and onDigitalKeyCommandFailed, cleared on dismiss, and passed to the
     * mapper so the built items can share it.
     */
    private val errorState: MutableState<ReportableErrorViewData?> = mutableStateOf(null)

    private var _quickActionViewData = MutableStateFlow<QuickActionsDataState>(QuickActionsDataState.None)
    val quickActionViewData = _quickActionViewData.asStateFlow()

    /**
     * An empty string means no active transaction; initQuickAction compares against it after each
     * suspension to drop results for a transaction that is no longer current.
     */
    var currentTransactionId: String = ""

    /**
     * The branches are checked in order, so loading wins over everything else. For example, with
     * isLoading true and actions Loaded the state is Loading; once loading ends with data and type
     * set it is PdfContent; after clearPdfState it falls back to ActionsList. WhileSubscribed
     * keeps the upstream alive for 5 seconds after the last collector leaves.
     */
    val uiState: StateFlow<QuickActionsUiState> =
        combine(
            _pdfIsLoading,
            _pdfData,
            _pdfType,
            _quickActionViewData
        ) { isLoading, data, type, actions ->
            when {
                isLoading -> QuickActionsUiState.Loading
                data != null && type != null -> QuickActionsUiState.PdfContent(data.bitmaps, type)
                actions is QuickActionsDataState.Loaded -> QuickActionsUiState.ActionsList
                else -> QuickActionsUiState.Initial
            }
        }.stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(stopTimeoutMillis = 5000L),
            initialValue = QuickActionsUiState.Initial
        )

    private val _closeQuickAction = MutableSharedFlow<Unit>()
    val closeQuickAction = _closeQuickAction.asSharedFlow()

    // The transaction loaded for the current quick actions.
    private val _digitalKeyTransaction = MutableStateFlow<Transaction?>(null)
    val digitalKeyTransaction = _digitalKeyTransaction.asStateFlow()

    fun setNavigationHelper(mainNavHelper: MainActivityNavigationHelper) {
        navigationHelper = mainNavHelper
    }

    /**
     * Maps the failure with the mapper's positional flags and shows it through errorState rather
     * than the PDF error flow.
     */
    fun onDigitalKeyCommandFailed(exception: Throwable) {
        val errorData = errorParser.mapReportableErrorViewData(
            exception,
            null,
            false,
            true,
        )
        showError(errorData)
    }

    /**
     * Marks the list as loading at once, then fetches in a coroutine. If no default account exists
     * the coroutine returns and the state stays Loading. A missing transaction becomes an Error
     * state. Otherwise quickActionsData is stored only if currentTransactionId still equals this
     * id, so a second call or clearQuickActionData made during the fetch wins over this one.
     */
    fun initQuickAction(transactionId: String) {
        clickHandler.setLiveEvent(_clickEvent)
        _quickActionViewData.value = QuickActionsDataState.Loading
        viewModelScope.launch {
            currentTransactionId = transactionId
            val transaction = quickActionModel.getTransactionById(transactionId)
            _digitalKeyTransaction.value = transaction
            val rentalTransactionsIds = rentalsOnContract(transaction)
            // This lookup runs before the null check on the transaction, so the account is needed
            // even to reach the Error branch.
            val account = accountInteractor.getDefaultAccount() ?: return@launch
            val branchId = transaction?.branch?.id?.value.orEmpty()
            if (transaction == null) {
                _quickActionViewData.value = QuickActionsDataState.Error(
                    errorParser.mapReportableErrorViewData(IllegalStateException("No transaction"), null, true, true)
                )
            } else {
                val mappedData = mapper.mapQuickActionData(transaction, rentalTransactionsIds, account, branchId, accessState)
                if (currentTransactionId == transactionId) quickActionsData = mappedData
                val data = mapper.mapViewData(
                    data = mappedData,
                    actionsFactory = actionsFactory,
                    clickHandler = clickHandler,
                    errorState = errorState
                )
                // Vehicle documents are fetched only after the Loaded state is set, because
                // loadVehicleDocuments fills the placeholder inside that state.
                if (currentTransactionId == transactionId && data != null) {
                    val hasPlaceholders = data.items.any { it is QuickActionsPlaceholderItem }
                    _quickActionViewData.value = QuickActionsDataState.Loaded(data)
                    if (hasPlaceholders) {
                        loadVehicleDocuments()
                    }
                }
            }
        }
    }

    /**
     * Only a RENTAL transaction fetches the other transactions on its contract, by its transId.
     * Any other type, and a null transaction, gives an empty list without a call.
     */
    private suspend fun rentalsOnContract(transaction: Transaction?) : List<Transaction> {
        return if(transaction?.transType == TransactionType.RENTAL) {
            quickActionModel.getTransactionsOnContract(transaction.transId.orEmpty())
        } else {
            emptyList()
        }
    }

    fun quickActionEquipmentListAnalytics() {
        analytics.equipmentList.quickActions()
    }

    fun quickActionEquipmentDetailsAnalytics() {
        analytics.equipmentDetails.quickActions()
    }

    /**
     * Clears the PDF, the error and the list first. The close event is emitted from a coroutine
     * because emit suspends; with no replay, the event is lost if nothing is collecting at that
     * moment.
     */
    fun onDismiss() {
        clearPdfState()
        errorState.value = null
        clearQuickActionData()
        viewModelScope.launch {
            _closeQuickAction.emit(Unit)
        }
    }

    fun clearQuickActionData() {
        currentTransactionId = ""
        _quickActionViewData.value = QuickActionsDataState.None
    }

    /**
     * Sets the cancel flag but leaves the generation unchanged, so a download still in flight
     * passes its generation check and is then held back only by the flag checks in setPdfData,
     * pdfLoadingCompleted and the error branch.
     */
    private fun clearPdfState() {
        isPdfLoadingCancelled = true
        _pdfType.value = null
        _pdfIsLoading.value = false
        _pdfError.value = null
        _pdfData.value = null
    }

    /**
     * Each PDF loader follows the same sequence: read the ids or return silently, initPdfState,
     * remember the generation, suspend on the download, drop the result if the generation moved,
     * then publish data or an error and clear the loading flag. Example: a contract load takes
     * generation 1 and a condition report starts as generation 2; when the contract result
     * arrives, 1 differs from 2 and it is discarded.
     */
    fun loadContractPdf() {
        viewModelScope.launch {
            val transactionId = quickActionsData?.transId ?: return@launch
            initPdfState(PdfType.CONTRACT)
            val generation = pdfLoadGeneration
            val result = pdfModel.downloadContractPdf(contractId = transactionId)
            if (generation != pdfLoadGeneration) return@launch
            result.onSuccess {
                setPdfData(DisplayPdfViewData(it.first, it.second, pdfLinkProvider.contractPdfLink))
            }
            // onPdfErrorState runs even after a cancel, which only clears fields that
            // clearPdfState already cleared; the error message is shown only when the load was not
            // cancelled.
            result.onFailure { error ->
                onPdfErrorState()
                if (!isPdfLoadingCancelled) {
                    handleError(error, pdfErrorTextProvider.getDefaultErrorText())
                }
            }
            // On failure the loading flag is already false from onPdfErrorState, so this call
            // matters mainly on success.
            pdfLoadingCompleted()
        }
    }

    /**
     * Same flow as the contract loader but with the signed contract download, share link and error
     * text.
     */
    fun loadSignedContractPdf() {
        viewModelScope.launch {
            val transactionId = quickActionsData?.transId ?: return@launch
            initPdfState(PdfType.SIGNED_CONTRACT)
            val generation = pdfLoadGeneration
            val result = pdfModel.downloadSignedContractPdf(contractId = transactionId)
            if (generation != pdfLoadGeneration) return@launch
            result.onSuccess {
                setPdfData(DisplayPdfViewData(it.first, it.second, pdfLinkProvider.signedContractPdfLink))
            }
            result.onFailure { error ->
                onPdfErrorState()
                if (!isPdfLoadingCancelled) {
                    handleError(error, pdfErrorTextProvider.getSignedContractPdfErrorText())
                }
            }
            pdfLoadingCompleted()
        }
    }

    /**
     * Same flow as the contract loader, but the download also needs the equipment id from the
     * current data.
     */
    fun loadConditionReportPdf() {
        viewModelScope.launch {
            val transactionId = quickActionsData?.transId ?: return@launch
            initPdfState(PdfType.CONDITION_REPORT)
            val equipmentId = quickActionsData!!.equipmentId
            val generation = pdfLoadGeneration
            val result = pdfModel.downloadConditionReportPdf(transactionId, equipmentId)
            if (generation != pdfLoadGeneration) return@launch
            result.onSuccess {
                setPdfData(
                    DisplayPdfViewData(
                        it.first,
                        it.second,
                        pdfLinkProvider.conditionReportPdfLink
                    )
                )
            }
            result.onFailure { error ->
                onPdfErrorState()
                if (!isPdfLoadingCancelled) {
                    handleError(error, pdfErrorTextProvider.getConditionReportPdfErrorText())
                }
            }
            pdfLoadingCompleted()
        }
    }

    /**
     * Needs both the contract id and the pickup request id; if either is missing it returns before
     * initPdfState, so no loading state appears and the generation does not change.
     */
    fun loadPickupRequestPdf() {
        viewModelScope.launch {
            val transId = quickActionsData?.transId ?: return@launch
            val transactionId = quickActionsData?.pickupRequestId ?: return@launch
            initPdfState(PdfType.PICKUP)
            val generation = pdfLoadGeneration
            val result =
                pdfModel.downloadPickupRequestPdf(
                    contractId = transId,
                    pickupId = transactionId
                )
            if (generation != pdfLoadGeneration) return@launch
            result.onSuccess {
                setPdfData(
                    DisplayPdfViewData(
                        it.first,
                        it.second,
                        pdfLinkProvider.pickupRequestPdfLink
                    )
                )
            }
            result.onFailure { error ->
                onPdfErrorState()
                if (!isPdfLoadingCancelled) {
                    handleError(error, pdfErrorTextProvider.getPickupRequestPdfErrorText())
                }
            }
            pdfLoadingCompleted()
        }
    }

    /**
     * Moves to the next generation and shows a loading state for the new type, clearing any
     * earlier data or error, so a new request always replaces whatever PDF was shown.
     */
    private fun initPdfState(type: PdfType) {
        pdfLoadGeneration++
        isPdfLoadingCancelled = false
        _pdfType.value = type
        _pdfIsLoading.value = true
        _pdfError.value = null
        _pdfData.value = null
    }

    /**
     * Leaves pdfError untouched so that the error set by handleError stays visible while the type
     * and data are cleared.
     */
    private fun onPdfErrorState() {
        _pdfType.value = null
        _pdfIsLoading.value = false
        _pdfData.value = null
    }

    /**
     * Skipped after a cancel, because clearPdfState has already set loading to false.
     */
    private fun pdfLoadingCompleted() {
        if (!isPdfLoadingCancelled) {
            _pdfIsLoading.value = false
        }
    }

    /**
     * The cancel check keeps a download that finished after dismissal from showing its pages
     * again.
     */
    private fun setPdfData(result: DisplayPdfViewData) {
        if (!isPdfLoadingCancelled) {
            _pdfData.value = result
        }
    }

    /**
     * Passes three callbacks to the global handler: one maps the throwable into a reportable
     * message with the caller's fallback text, one reports an unauthorized session, and one turns
     * a plain message into a non-reportable alert. Every branch that shows something writes to
     * pdfError.
     */
    private fun handleError(throwable: Throwable, alternativeErrorText: String?) {
        globalErrorHandler.handle(
            throwable,
            null,
            {
                val errorData = errorParser.mapReportableErrorViewData(
                    exception = it,
                    customMessage = alternativeErrorText,
                )
                _pdfError.value =
                    alertHelper.handleGlobalError(
                        message = errorData.message,
                        isReportable = errorData.isReportable
                    )
            },
            { notAuthorized() },
            {
                _pdfError.value =
                    alertHelper.handleGlobalError(message = it, isReportable = false)
            }
        )
    }

    /**
     * Emits first and dismisses afterwards in the same coroutine; with no replay the emit waits
     * for subscribers, so collectors get the event before the quick actions are cleared.
     */
    private fun notAuthorized() {
        viewModelScope.launch {
            _isUnauthorized.emit(Unit)
            onDismiss()
        }
    }

    /**
     * Back with no PDF open and nothing loading closes the whole quick actions screen; otherwise
     * it only clears the PDF, and uiState falls back to the action list if it is loaded.
     */
    fun onNavigateBack() {
        if (pdfType.value == null && !pdfIsLoading.value) {
            onDismiss()
        } else {
            clearPdfState()
        }
    }

    /**
     * Maps each action code to a call, a route or a PDF load, using ids from quickActionsData;
     * codes without a branch here do nothing. Each helper below returns silently when an id it
     * needs is null.
     */
    fun navigate(actionCode: QuickActionsCodes, navControllerWrapper: NavControllerWrapper) {
        when (actionCode) {
            QuickActionsCodes.CALL_BRANCH -> {
                navigationHelper.makeCall(quickActionsData?.branch?.phoneNumber)
            }
            QuickActionsCodes.DIRECTIONS_TO_BRANCH -> navigateToBranch()
            QuickActionsCodes.EDIT_PURCHASE_ORDER -> {
                navigateToEditPo(
                    navControllerWrapper = navControllerWrapper,
                    transId = quickActionsData?.transId,
                    poNumber = quickActionsData?.poNumber
                )
            }
            QuickActionsCodes.EXTEND -> {
                navigateToExtendEquipment(
                    navControllerWrapper = navControllerWrapper,
                    contractId = quickActionsData?.contractId
                )
            }
            QuickActionsCodes.LIGHT_TOWER_REMOTE_CONTROL -> {
                navigateToLightTowerControl(
                    navControllerWrapper = navControllerWrapper,
                    transactionId = quickActionsData?.transactionId
                )
            }
            QuickActionsCodes.MANAGE_EQUIPMENT_ACCESS -> {
                navigateToManageEquipmentAccess(
                    navControllerWrapper = navControllerWrapper,
                    transactionId = quickActionsData?.transactionId
                )
            }
            QuickActionsCodes.PICKUP -> {
                navigateToPickupRequest(navControllerWrapper, quickActionsData?.transactionId)
            }
            // Calls the same branch number as CALL_BRANCH.
            QuickActionsCodes.RENT_ANOTHER_ONE_BY_CALL -> {
                navigationHelper.makeCall(quickActionsData?.branch?.phoneNumber)
            }
            QuickActionsCodes.RENT_ANOTHER_ONE_BY_WEB -> {
                navigationHelper.navigateToRentAnother(
                    rentAnotherUrl(),
                    navControllerWrapper.asNavController(),
                    onDismiss = ::onDismiss
                )
            }
            QuickActionsCodes.SERVICE_REQUEST -> {
                navigateToRequestService(navControllerWrapper, quickActionsData?.transactionId)
            }
            QuickActionsCodes.VIEW_CONDITION_REPORT -> {
                loadConditionReportPdf()
            }
            QuickActionsCodes.VIEW_CONTRACT -> {
                loadContractPdf()
            }
            QuickActionsCodes.VIEW_PICKUP_TICKET -> {
                loadPickupRequestPdf()
            }
            QuickActionsCodes.VIEW_SERVICE_REQUEST -> {
                navigateToViewRequestService(
                    navControllerWrapper = navControllerWrapper,
                    transactionId = quickActionsData?.transactionId,
                    serviceRequestId = quickActionsData?.getFirstServiceRequest()?.id,
                )
            }
            QuickActionsCodes.VIEW_SIGNED_CONTRACT -> {
                loadSignedContractPdf()
            }
            else -> {
            }
        }
    }

    /**
     * Opens the pickup request screen and asks for a reload of the main data.
     */
    private fun navigateToPickupRequest(navControllerWrapper: NavControllerWrapper, transactionId: String?) {
        transactionId ?: return
        navigateWithReturnToMain(
            navControllerWrapper = navControllerWrapper,
            route = NavigationRoutes.requestPickup(transactionId),
            withReload = true
        )
    }

    /**
     * Opens the service request screen and asks for a reload of the main data.
     */
    private fun navigateToRequestService(navControllerWrapper: NavControllerWrapper, transactionId: String?) {
        transactionId ?: return
        navigateWithReturnToMain(
            navControllerWrapper = navControllerWrapper,
            route = NavigationRoutes.requestService(transactionId),
            withReload = true
        )
    }

    /**
     * Both ids are needed; this is a view-only route, so no reload is asked for.
     */
    private fun navigateToViewRequestService(
        navControllerWrapper: NavControllerWrapper,
        transactionId: String?,
        serviceRequestId: String?,
    ) {
        transactionId ?: return
        serviceRequestId ?: return
        navigateWithReturnToMain(
            navControllerWrapper = navControllerWrapper,
            route = NavigationRoutes.viewRequestService(transactionId, serviceRequestId),
            withReload = false
        )
    }

    /**
     * Both the transaction id and the PO number are needed before the edit screen opens; a reload
     * follows.
     */
    private fun navigateToEditPo(
        navControllerWrapper: NavControllerWrapper,
        transId: String?,
        poNumber: String?,
    ) {
        transId ?: return
        poNumber ?: return

        navigateWithReturnToMain(
            navControllerWrapper = navControllerWrapper,
            route = NavigationRoutes.editPoTransaction(transId = transId, poNumber = poNumber),
            withReload = true
        )
    }

    /**
     * Uses the contract id, not the transaction id, for the route; a reload follows.
     */
    private fun navigateToExtendEquipment(
        navControllerWrapper: NavControllerWrapper,
        contractId: String?
    ) {
        contractId ?: return

        navigateWithReturnToMain(
            navControllerWrapper = navControllerWrapper,
            route = NavigationRoutes.extendEquipment(contractId),
            withReload = true
        )
    }

    /**
     * Routes by transaction id without a reload.
     */
    private fun navigateToLightTowerControl(
        navControllerWrapper: NavControllerWrapper,
        transactionId: String?
    ) {
        transactionId ?: return
        navigateWithReturnToMain(
            navControllerWrapper = navControllerWrapper,
            route = NavigationRoutes.lightTowerControl(transactionId),
            withReload = false
        )
    }

    /**
     * Routes by transaction id without a reload.
     */
    private fun navigateToManageEquipmentAccess(
        navControllerWrapper: NavControllerWrapper,
        transactionId: String?,
    ) {
        transactionId ?: return
        navigateWithReturnToMain(
            navControllerWrapper = navControllerWrapper,
            route = NavigationRoutes.manageEquipmentAccess(transactionId),
            withReload = false
        )
    }

    /**
     * Registers the return callback in the shared holder before navigating so the target screen
     * can use it to dismiss the quick actions and go back. With withReload the main presenter is
     * asked to download fresh data; the arguments request equipment and leave out payment methods,
     * profile and the filter clear.
     */
    private fun navigateWithReturnToMain(
        navControllerWrapper: NavControllerWrapper,
        route: String,
        withReload: Boolean
    ) {
        QuickActionsCallbackHolder.setCallback {
            returnToMainTab(navControllerWrapper)
        }
        navControllerWrapper.navigateSafely(route)
        if (withReload) {
            val args = MainDownloadArgs.Builder()
                .withEquipment()
                .withoutPaymentMethods()
                .withoutProfile()
                .withoutFiltersClear()
                .build()
            mainPresenter.download(args = args)
        }
    }

    // Pops the back stack unless a main tab is already the current destination.
    private fun returnToMainTab(navControllerWrapper: NavControllerWrapper) {
        onDismiss()
        // When the current route is either tab name shown here, nothing is popped because the user
        // is already on a main tab.
        when (navControllerWrapper.getCurrentRoute()) {
            "equipment_tab",
            "dashboard_tab" -> Unit
            else -> navControllerWrapper.popBackStack()
        }
    }

    /**
     * Does nothing when no branch data is loaded, in which case navigationHelper is not read
     * either.
     */
    private fun navigateToBranch() {
        quickActionsData?.branch?.also { branch ->
            navigationHelper.navigateToDirection(branch.latitude, branch.longitude, branch.address)
        }
    }

    /**
     * Null when no quick actions data is loaded or the data has no catalog URL.
     */
    fun rentAnotherUrl(): String? = quickActionsData?.catalogItemUrl

    fun showError(error: ReportableErrorViewData) {
        errorState.value = error
    }

    /**
     * Fetches the vehicle's document list and turns each document into an action whose click calls
     * loadVehicleDocument. Missing ids or a failed request both give an empty list. The list is
     * placed only if the state is still Loaded when the fetch ends, so after a dismissal the
     * result is dropped.
     */
    private fun loadVehicleDocuments() {
        viewModelScope.launch {
            val lesseeCode = quickActionsData?.lesseeCode
            val vehicleNumber = quickActionsData?.vehicleNumber

            val actions: List<QuickActionsListItem> = if (lesseeCode == null || vehicleNumber == null) {
                emptyList()
            } else {
                vehicleDocumentsModel
                    .getDocumentList(
                        lesseeCode = lesseeCode,
                        vehicleNumber = vehicleNumber
                    )
                    .getOrNull()
                    ?.documents
                    ?.map { document ->
                        actionsFactory.createVehicleDocumentAction(
                            docType = document.docType,
                            onClickCallback = ::loadVehicleDocument
                        )
                    }
                    .orEmpty()
            }

            val loadedState = quickActionViewData.value
            if (loadedState is QuickActionsDataState.Loaded) {
                fillPlaceholder(loadedState.data.items, actions)
            }
        }
    }

    /**
     * Only the first placeholder item is filled. It is changed in place through setItems, and the
     * Loaded value in the state flow is not replaced.
     */
    private fun fillPlaceholder(
        currentItems: List<ListItem>,
        actions: List<QuickActionsListItem>
    ) {
        val placeholder = currentItems.firstOrNull { it is QuickActionsPlaceholderItem }
            as? QuickActionsPlaceholderItem
            ?: return

        placeholder.setItems(actions)
    }

    /**
     * Analytics are logged before the id checks, so the event is recorded even when the document
     * cannot be loaded. Otherwise this follows the shared PDF loader flow, with the PDF type,
     * share link and error text chosen from the document type.
     */
    fun loadVehicleDocument(type: VehicleDocumentType) {
        viewModelScope.launch {
            logDocumentsAnalyticsEvent(type)
            val lesseeCode = quickActionsData?.lesseeCode ?: return@launch
            val vehicleNumber = quickActionsData?.vehicleNumber ?: return@launch
            initPdfState(mapVehicleTypeToPdfType(type))
            val generation = pdfLoadGeneration
            val result = vehicleDocumentsModel.getDocumentDetail(
                lesseeCode = lesseeCode,
                vehicleNumber = vehicleNumber,
                docType = type
            )
            if (generation != pdfLoadGeneration) return@launch
            result.onSuccess {
                setPdfData(
                    DisplayPdfViewData(it.first, it.second, getVehicleDocumentShareText(type))
                )
            }
            result.onFailure { error ->
                onPdfErrorState()
                if (!isPdfLoadingCancelled) {
                    handleError(
                        throwable = error,
                        alternativeErrorText = pdfErrorTextProvider.getVehicleDocumentErrorText(type)
                    )
                }
            }

            pdfLoadingCompleted()
        }
    }

    private fun logDocumentsAnalyticsEvent(type: VehicleDocumentType) {
        // Falls back to an empty equipment id when no data is loaded.
        val equipmentId = quickActionsData?.equipmentId.orEmpty()
        when (type) {
            VehicleDocumentType.INSURANCE_CARD -> analytics.documents.viewInsuranceCard(equipmentId)
            VehicleDocumentType.REGISTRATION -> analytics.documents.viewRegistration(equipmentId)
            VehicleDocumentType.CAB_CARD -> analytics.documents.viewCabCard(equipmentId)
        }
    }

    /**
     * Written as a when expression, so adding a new document type will not compile until it gets a
     * PDF type here; the share-text mapper below works the same way.
     */
    private fun mapVehicleTypeToPdfType(type: VehicleDocumentType): PdfType {
        return when(type) {
            VehicleDocumentType.INSURANCE_CARD -> PdfType.VEHICLE_DOCUMENT_INSURANCE_CARD
            VehicleDocumentType.REGISTRATION -> PdfType.VEHICLE_DOCUMENT_REGISTRATION
            VehicleDocumentType.CAB_CARD -> PdfType.VEHICLE_DOCUMENT_CAB_CARD
        }
    }

    /**
     * Returns the share link from pdfLinkProvider for the given document type.
     */
    private fun getVehicleDocumentShareText(type: VehicleDocumentType) : String {
        return when(type) {
            VehicleDocumentType.INSURANCE_CARD -> pdfLinkProvider.vehicleInsuranceCardPdfLink
            VehicleDocumentType.REGISTRATION -> pdfLinkProvider.vehicleRegistrationPdfLink
            VehicleDocumentType.CAB_CARD -> pdfLinkProvider.vehicleCabCardPdfLink
        }
    }
}
