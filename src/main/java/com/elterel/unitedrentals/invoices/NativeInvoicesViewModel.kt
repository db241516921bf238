/*
 * Backs the invoices screens: initInvoices reads the user's privileges into state flows, then
 * listens on the account change bus and re-reads privileges when the account or profile changes.
 * Opening a PDF sets detailsViewState and fills pdfViewData through PdfLoaderHelper. Sharing
 * either downloads fresh files or reuses the displayed file, and emits the result on pdfShareData.
 * PDF failures go through handlePdfError, which turns unauthorized errors into an isUnauthorized
 * signal and other errors into a pdfError emission. Credit selection and list scroll state are
 * delegated to InvoicesListHelper, and invoice lookups run on the IO dispatcher.
 */
package com.elterel.unitedrentals.invoices

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.elterel.unitedrentals.base.SingleLiveEvent
import com.elterel.unitedrentals.base.error.ErrorHandler
import com.elterel.unitedrentals.bus.account.AccountChangeBus
import com.elterel.unitedrentals.bus.account.AccountChangeState
import com.elterel.unitedrentals.common.errors.BaseAlertHelper
import com.elterel.unitedrentals.common.errors.BaseErrorParser
import com.elterel.unitedrentals.common.viewdata.ReportableErrorViewData
import com.elterel.unitedrentals.dashboard.viewmodels.IssueReportViewModel
import com.elterel.unitedrentals.data.DispatcherProvider
import com.elterel.unitedrentals.entities.permission.UserPermissionChecker
import com.elterel.unitedrentals.equipment.quickactionsscreen.viewdata.PdfType
import com.elterel.unitedrentals.equipment.quickactionsscreen.viewdata.PdfType.INVOICE
import com.elterel.unitedrentals.equipment.quickactionsscreen.viewdata.PdfType.SIGNED_CONTRACT
import com.elterel.unitedrentals.equipment.quickactionsscreen.viewdata.PdfViewData
import com.elterel.unitedrentals.helpcenter.presenters.MedalliaHelper
import com.elterel.unitedrentals.invoices.helpers.InvoicesListHelper
import com.elterel.unitedrentals.invoices.helpers.InvoicesSharingRuleValidator
import com.elterel.unitedrentals.invoices.helpers.PdfLoaderHelper
import com.elterel.unitedrentals.invoices.model.AccountsModel
import com.elterel.unitedrentals.invoices.viewdata.DetailsViewScreen
import com.elterel.unitedrentals.invoices.viewdata.DetailsViewScreen.CONTRACT_PDF
import com.elterel.unitedrentals.invoices.viewdata.DetailsViewScreen.DETAILS
import com.elterel.unitedrentals.invoices.viewdata.DetailsViewScreen.INVOICE_PDF
import com.elterel.unitedrentals.invoices.viewdata.InvoicesShareRule
import com.elterel.unitedrentals.login.shared.AccessRestrictedChecker
import com.elterel.unitedrentals.login.shared.NavigationFlowSourceScreen
import com.elterel.unitedrentals.maintenance.FeatureAvailabilityChecker
import com.elterel.unitedrentals.provider.SharePdfLinkProvider
import com.elterel.unitedrentals.ui.shared.DeepLinkResult
import com.elterel.unitedrentals.ui.shared.SharedDeepLinkHandler
import com.elterel.unitedrentals.urshared.analytics.Analytics
import com.elterel.unitedrentals.urshared.invoices.entity.Invoice
import com.elterel.unitedrentals.urshared.invoices.entity.InvoiceId
import com.elterel.unitedrentals.urshared.region.RegionConfigurationManager
import com.elterel.unitedrentals.util.DebounceClickHelper
import io.reactivex.rxjava3.disposables.CompositeDisposable
import java.io.File
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The only constructor argument without val is passed straight to IssueReportViewModel; every
 * other dependency is kept as a private field.
 */
class NativeInvoicesViewModel(
    private val model: InvoicesModel,
    private val analytics: Analytics,
    private val accountsModel: AccountsModel,
    private val pdfLoaderHelper: PdfLoaderHelper,
    private val userPermissionChecker: UserPermissionChecker,
    private val debounceClickHelper: DebounceClickHelper,
    private val invoicesListHelper: InvoicesListHelper,
    private val invoicesSharingRuleValidator: InvoicesSharingRuleValidator,
    private val accountChangeBus: AccountChangeBus,
    private val globalErrorHandler: ErrorHandler,
    private val alertHelper: BaseAlertHelper,
    private val errorParser: BaseErrorParser,
    private val featureAvailabilityChecker: FeatureAvailabilityChecker,
    private val pdfLinkProvider: SharePdfLinkProvider,
    private val regionConfigurationManager: RegionConfigurationManager,
    private val accessRestrictedChecker: AccessRestrictedChecker,
    private val deepLinkHandler: SharedDeepLinkHandler,
    private val invoiceMapper: InvoicesMapper,
    medalliaHelper: MedalliaHelper,
    private val dispatcherProvider: DispatcherProvider
) : IssueReportViewModel(medalliaHelper) {

    /**
     * Cache for hasEditPoPrivilege, where null means not fetched yet; onAccountOrProfileChanged
     * resets it to null so the next check asks again.
     */
    private var _hasEditPoPrivilege: Boolean? = null
    /**
     * Cache for isUserUrEmployee; within this class it is set only there, on the first call, and
     * is never cleared.
     */
    private var isEmployee: Boolean? = null
    /**
     * Pending delayed switch to the loading state; setDetailsLoading cancels it before every
     * change, so a late true cannot overwrite a later false.
     */
    private var setDetailsLoadingJob: Job? = null

    /**
     * Whether the invoice details screen can be closed by swiping.
     */
    var swipeToCloseDetailsEnabled: Boolean = false

    // Emits whether a linked account is present after an account change
    val hasLinkedAccount = SingleLiveEvent<Boolean>()
    /**
     * Posted true when an account change starts loading, and false when the bus reports no linked
     * account.
     */
    val pullToRefreshLoadingEvent = SingleLiveEvent<Boolean>()

    /**
     * True while a PDF is loading for display or being fetched for sharing; reset in the loaders'
     * finally blocks and by setShareWorkComplete.
     */
    private val _pdfIsLoading = MutableStateFlow(false)

    val pdfIsLoading = _pdfIsLoading.asStateFlow()

    /**
     * Loaded PDF on display; set to null when a new load starts, so the previous document is
     * dropped before the new result arrives.
     */
    private val _pdfViewData = MutableStateFlow<PdfViewData?>(null)
    val pdfViewData = _pdfViewData.asStateFlow()

    /**
     * Files to share, paired with their type; a failed multi-invoice fetch emits an empty list
     * with a null type.
     */
    private val _pdfShareData = MutableSharedFlow<Pair<List<File>, PdfType?>>()
    val pdfShareData = _pdfShareData.asSharedFlow()

    /**
     * Internal rather than private, so other code in the same module can emit errors on it as
     * well.
     */
    internal val _pdfError = MutableSharedFlow<ReportableErrorViewData>()
    val pdfError = _pdfError.asSharedFlow()

    /**
     * Payload-free signal, emitted whenever the global error handler judges an error to be
     * unauthorized.
     */
    private val _isUnauthorized = MutableSharedFlow<Unit>()
    val isUnauthorized = _isUnauthorized.asSharedFlow()

    /**
     * The privilege flows start false and change only when checkPrivileges gets its answers.
     */
    private val _hasViewInvoicesPermission = MutableStateFlow(false)
    val hasViewInvoicesPermission = _hasViewInvoicesPermission.asStateFlow()

    /**
     * True only when the user holds the edit PO privilege and the edit PO feature is available.
     */
    private val _hasEditPoPermission = MutableStateFlow(false)
    val hasEditPoPermission = _hasEditPoPermission.asStateFlow()

    private val _hasViewPdfPermission = MutableStateFlow(false)
    val hasViewPdfPermission = _hasViewPdfPermission.asStateFlow()

    private val _isPaymentBlocked = MutableStateFlow(false)
    val isPaymentBlocked = _isPaymentBlocked.asStateFlow()

    /**
     * Posted by sharePdfs with the rule that InvoicesSharingRuleValidator returns for the chosen
     * invoices.
     */
    val invoicesShareRuleResultEvent = SingleLiveEvent<InvoicesShareRule>()

    /**
     * Carries the credit office phone number for the UI to dial.
     */
    private val _makeCall = MutableSharedFlow<String>()
    val makeCall = _makeCall.asSharedFlow()

    val invoicesOnContract = invoicesListHelper.invoicesOnContract
    /**
     * Last item whose PO was edited; onEditPoSuccess copies it from selectedItem.
     */
    private val _editPoChangedItem = MutableStateFlow<InvoiceListItem?>(null)
    val editPoChangedItem = _editPoChangedItem.asStateFlow()
    /**
     * Compose state for the item open in details; onEditPoSuccess replaces it with a copy that
     * carries the new PO.
     */
    val selectedItem = mutableStateOf<InvoiceListItem?>(null)

    private val _isDetailsLoading = MutableStateFlow(false)
    // JVM getter renamed so that the function form below can keep the name isDetailsLoading().
    @get:JvmName("getDetailsLoadingFlow")
    val isDetailsLoading = _isDetailsLoading.asStateFlow()

    // Function form of isDetailsLoading, as customviews/navigation/OpenInvoiceDetails.kt reads it.
    fun isDetailsLoading() = isDetailsLoading

    /**
     * Carries the payment page to open once the invoice PDF has loaded (see the top-level invoice
     * details route, which opens it in a custom tab).
     */
    val gotoPaymentAfterPdfLoadedEvent = SharedFlowEvent<InvoicePaymentUrl>()

    // Set when the payment was started from the app's own pay button.
    var hasClickedNativePayment = false

    /**
     * Resets the native payment flag so that a later payment is not treated as started from the
     * native button.
     */
    fun onInitiatePaymentComplete() {
        hasClickedNativePayment = false
    }

    // Called once the share sheet for the fetched PDFs has been handed over.
    fun setShareWorkComplete() {
        _pdfIsLoading.value = false
    }

    /**
     * Which content the details screen shows; the PDF click handlers switch it, and onSharePdf
     * reads it to decide what to share.
     */
    val detailsViewState = mutableStateOf<DetailsViewScreen>(DETAILS)

    /**
     * Holds the account change bus subscription that subscribeToChangeAccount adds.
     */
    val disposable = CompositeDisposable()

    private var invoiceDeepLinkFilterAwaitingAccountChange: InvoiceDeepLinkFilter? = null
    private var pendingInvoiceDeepLinkFilter: InvoiceDeepLinkFilter? = null

    var openAccountSelectorOnStart = false

    /**
     * Launches the privilege check, then subscribes to the bus; each further call adds another
     * subscription to disposable.
     */
    fun initInvoices() {
        checkPrivileges()
        subscribeToChangeAccount()
    }

    /**
     * The checks run one after another in a single coroutine; the first one that throws, including
     * checkAccessPermission, skips the rest and leaves their flows unchanged.
     */
    private fun checkPrivileges() {
        viewModelScope.launch {
            try {
                accessRestrictedChecker.checkAccessPermission()
                _hasViewInvoicesPermission.value = model.hasInvoicesViewPrivilege()
                // Short-circuits, so isEditPoAvailable is asked only when the privilege is
                // granted.
                _hasEditPoPermission.value = hasEditPoPrivilege() && featureAvailabilityChecker.isEditPoAvailable()
                _hasViewPdfPermission.value = pdfLoaderHelper.hasPermissionToViewPdf()
                _isPaymentBlocked.value = model.isPaymentBlocked()
            } catch (e: Exception) {
                // The returned view data is discarded here; only the access restriction check
                // inside handleError has an effect.
                handleError(e)
            }
        }
    }

    /**
     * Returns the cached answer when there is one; otherwise asks the permission checker on the IO
     * dispatcher and stores the result.
     */
    private suspend fun hasEditPoPrivilege(): Boolean {
        _hasEditPoPrivilege?.let { return it }
        val result = withContext(dispatcherProvider.io) {
            userPermissionChecker.getEditPoPermissionResult()
        }
        _hasEditPoPrivilege = result
        return result
    }

    fun subscribeToChangeAccount() {
        disposable.add(
            accountChangeBus.subscribe {
                when (it) {
                    AccountChangeState.Loading -> {
                        // Loading shows the refresh indicator and re-runs the privilege checks at
                        // once.
                        pullToRefreshLoadingEvent.postValue(true)
                        onAccountOrProfileChanged()
                    }
                    is AccountChangeState.AccountChangeData -> {
                        // Consumed events are skipped; after handling, the state is republished
                        // marked as consumed, and this check ignores that republished event.
                        if (!it.consumed) {
                            // Privileges are refreshed and a linked account is reported only when
                            // accountsModel reports a real change.
                            if (accountsModel.checkAccountOrProfileChange()) {
                                onAccountOrProfileChanged()
                                hasLinkedAccount.postValue(true)
                            }
                            accountChangeBus.publish(AccountChangeState.AccountChangeData(true))
                        }
                    }
                    is AccountChangeState.NoLinkedAccount -> {
                        if (!it.consumed) {
                            hasLinkedAccount.postValue(false)
                            pullToRefreshLoadingEvent.postValue(false)
                            accountChangeBus.publish(AccountChangeState.NoLinkedAccount(true))
                        }
                    }
                    is AccountChangeState.AccountChangeException -> {
                        // Only unauthorized errors are acted on; any other exception from the bus
                        // is dropped here.
                        it.error.takeIf(globalErrorHandler::isUnAuthorized)
                            ?.let {
                                onUnAuthorized()
                            }
                    }
                }
            }
        )
    }

    /**
     * Lets the access restriction checker inspect the error, then wraps its localized message, or
     * an empty message when the throwable has none.
     */
    fun handleError(error: Throwable): ReportableErrorViewData {
        accessRestrictedChecker.checkIfAccessRestrictedError(error)
        return ReportableErrorViewData(error.localizedMessage ?: "")
    }

    val currentAccount get() = accountsModel.getCurrentAccount()

    fun selectCreditItem(item: InvoiceListItem) {
        // Toggles the selection by passing the inverse of the item's current isSelected.
        invoicesListHelper.replaceListItemOnContractWithIsSelectedValue(item, !item.isSelected)
    }

    fun selectAllCredits(selectAll: Boolean) {
        invoicesListHelper.selectAllCredits(selectAll)
    }

    /**
     * False when the contract has no invoices, when no item is selected (the elvis returns false
     * early), or when the selected item is closed.
     */
    fun isCreditMemosAvailableForInvoice(): Boolean = invoicesListHelper.invoicesOnContract.isNotEmpty() &&
        !(selectedItem.value?.isClosed() ?: return false)

    /**
     * Asks the model only on the first call and caches the answer in isEmployee.
     */
    fun isUserUrEmployee() = isEmployee ?: model.isUserUrEmployee().also {
        isEmployee = it
    }

    fun loadAccountsForEmployee(query: String) {
        accountsModel.loadAccountsForEmployee(query)
    }

    fun onAccountsViewClosed() {
        accountsModel.resetEmployeeAccounts()
    }

    // Re-checks privileges, drops the cached edit PO privilege and moves a deep link filter awaiting the account change to pending
    private fun onAccountOrProfileChanged() {
        // checkPrivileges launches its own coroutine, so this outer launch only wraps that call.
        viewModelScope.launch {
            checkPrivileges()
        }
        // Forces the next hasEditPoPrivilege call to ask the permission checker again for the new
        // account.
        _hasEditPoPrivilege = null
        invoiceDeepLinkFilterAwaitingAccountChange?.let { filter ->
            pendingInvoiceDeepLinkFilter = filter
            invoiceDeepLinkFilterAwaitingAccountChange = null
        }
    }

    /**
     * Switches the details view to the invoice PDF before loading starts, so the loading state
     * shows in that view.
     */
    fun onViewPdfClicked(item: InvoiceListItem) {
        detailsViewState.value = INVOICE_PDF
        loadPdfWithUiState(item, INVOICE)
    }

    fun onSignedContractClicked(item: InvoiceListItem) {
        detailsViewState.value = CONTRACT_PDF
        loadPdfWithUiState(item, SIGNED_CONTRACT)
    }

    fun onSharePdf(item: InvoiceListItem) {
        analyticsShareEvent()
        // From the details view the PDF files are downloaded; from a PDF view the already loaded
        // file is shared without another download.
        if (detailsViewState.value == DETAILS) fetchPdfFilesWithUiState(listOf(item))
        else shareCurrentDisplayedPdf()
    }

    private fun shareCurrentDisplayedPdf() {
        viewModelScope.launch {
            // Nothing is emitted when no PDF is displayed or when the displayed PDF has no file.
            _pdfViewData.value?.let { pdfViewData ->
                _pdfShareData.emit((pdfViewData.file?.let { listOf(it) } ?: return@launch) to pdfViewData.type)
            }
        }
    }

    fun cancelDownloadingPdfs() = pdfLoaderHelper.cancelRequest()

    /**
     * Maps the invoices to list items and posts the validation rule, but downloads nothing;
     * onShareMultiplePdfs is the method that fetches the files.
     */
    private fun sharePdfs(selectedInvoices: List<Invoice>) {
        analyticsShareEvent()
        val validatedInvoices = selectedInvoices.map { mapInvoiceToListItem(it) }
        val validationRule = invoicesSharingRuleValidator.validate(validatedInvoices)
        invoicesShareRuleResultEvent.postValue(validationRule)
    }

    fun onShareMultiPdfsClicked(selectedInvoicesIds: List<String>) {
        viewModelScope.launch {
            // mapNotNull drops IDs that are malformed or not found among the open invoices.
            val selectedInvoices = selectedInvoicesIds.mapNotNull { getOpenInvoiceById(it) }

            sharePdfs(selectedInvoices)
        }
    }

    fun onShareMultiplePdfs(validatedInvoices: List<InvoiceListItem>) {
        fetchPdfFilesWithUiState(validatedInvoices)
    }

    fun sourceScreen(): NavigationFlowSourceScreen {
        return if (accountsModel.hasLinkedAccount()) NavigationFlowSourceScreen.InvoicesWithAccount
        else NavigationFlowSourceScreen.InvoicesNoAccount
    }

    fun onEditPoSuccess(newValue: String) {
        // When no item is selected, the value stays null and editPoChangedItem is set to null.
        selectedItem.value = selectedItem.value?.copy(po = newValue)
        _editPoChangedItem.value = selectedItem.value
    }

    /**
     * Without the edit PO permission the item is not consulted; with it, the item decides.
     */
    fun startEditPoProcessForItem(item: InvoiceListItem): Boolean = when {
        !_hasEditPoPermission.value -> false
        else -> item.isEditPoAvailable()
    }

    fun getInvoiceListItemToEditPo() = selectedItem.value

    fun debounceClicks(onClick: () -> Unit) {
        debounceClickHelper.debounceClicks(onClick)
    }

    fun setDetailsLoading(isLoading: Boolean) {
        // Example: calling with true and then with false 50 ms later cancels the pending job, so
        // the flow never turns true. Loads shorter than 100 ms show no indicator.
        setDetailsLoadingJob?.cancel()
        if (isLoading) {
            setDetailsLoadingJob = viewModelScope.launch {
                delay(100.milliseconds)
                _isDetailsLoading.value = true
            }
        } else {
            _isDetailsLoading.value = false
        }
    }

    fun callInvoiceClickedEvent(item: InvoiceListItem) {
        analytics.invoices.detailsLoaded(item.status)
    }

    fun callFilteringOptionsClickedEvent(isOpenInvoicesPage: Boolean) =
        analytics.invoices.filtersOpened(isOpenInvoicesPage)

    fun callSortingOptionsClickedEvent(isOpenInvoicesPage: Boolean) =
        analytics.invoices.sortingOpened(isOpenInvoicesPage)

    fun callPayStartedEvent() = analytics.invoices.payStarted()

    private fun analyticsShareEvent() = analytics.invoices.shareInvoice()

    fun callInvoicesSpecialist() {
        viewModelScope.launch {
            // The number is read inside the coroutine because getCreditOfficePhoneNumber suspends.
            _makeCall.emit(getCreditOfficePhoneNumber())
        }
    }

    fun hasLinkedAccount() = accountsModel.hasLinkedAccount()

    private fun loadPdfWithUiState(item: InvoiceListItem, pdfType: PdfType) {
        viewModelScope.launch {
            // A successful Result replaces the cleared PDF; a failed Result and a thrown exception
            // both reach handlePdfError with the single item.
            try {
                _pdfIsLoading.value = true
                _pdfViewData.value = null
                pdfLoaderHelper.getPdfImages(pdfType = pdfType, item = item).onSuccess {
                    _pdfViewData.value = it
                }.onFailure {
                    handlePdfError(it, listOf(item), pdfType)
                }
            } catch (e: Exception) {
                handlePdfError(e, listOf(item), pdfType)
            } finally {
                // Runs after success, failure and cancellation alike, so the loading flag cannot
                // stay set.
                _pdfIsLoading.value = false
            }
        }
    }

    private fun fetchPdfFilesWithUiState(validatedInvoices: List<InvoiceListItem>) {
        viewModelScope.launch {
            try {
                _pdfIsLoading.value = true
                val invoicesPdfFiles = pdfLoaderHelper.getInvoicePdfFileList(listOfItems = validatedInvoices)
                // Only the first error's exception decides the message, but every failed item is
                // passed on. Example: three invoices with two failures emit an empty list with a
                // null type, and both failed items go to handlePdfError.
                val result = if (invoicesPdfFiles.errors.any()) {
                    val failureData = invoicesPdfFiles.errors.first()
                    handlePdfError(failureData.second, invoicesPdfFiles.errors.map { it.first }, INVOICE)
                    listOf<File>() to null
                } else {
                    invoicesPdfFiles.results to INVOICE
                }
                _pdfShareData.emit(result)
            } catch (e: Exception) {
                handlePdfError(e, validatedInvoices, INVOICE)
            } finally {
                _pdfIsLoading.value = false
            }
        }
    }

    private fun handlePdfError(exception: Throwable, itemsWithError: List<InvoiceListItem>, pdfType: PdfType) {
        // Unauthorized errors only raise isUnauthorized and return before the global handler sees
        // them.
        exception.takeIf(globalErrorHandler::isUnAuthorized)
            ?.let {
                onUnAuthorized()
                return
            }

        // The global handler picks one callback. The default callback builds a message for the
        // failed items and PDF type and asks the parser whether it is reportable. The message
        // callback shows the given text as not reportable. Both emit their result on pdfError from
        // a launched coroutine.
        globalErrorHandler.handle(
            globalErrorHandler.handleGlobalException(exception),
            defaultErrorCallback = {
                val errorToDisplay = pdfLoaderHelper.buildErrorMessage(itemsWithError, pdfType)
                val reportable = errorParser.parse(it, errorToDisplay).isReportable
                alertHelper.handleGlobalError(errorToDisplay, reportable).let {
                    viewModelScope.launch { _pdfError.emit(it) }
                }
            },
            errorMessageCallback = {
                val errorMessage = alertHelper.handleGlobalError(it, false)
                viewModelScope.launch { _pdfError.emit(errorMessage) }
            }
        )
    }

    private fun onUnAuthorized() {
        viewModelScope.launch {
            _isUnauthorized.emit(Unit)
        }
    }

    /**
     * Any other type, including the null type from a failed multi-invoice fetch, gets an empty
     * text.
     */
    fun getSharePdfText(type: PdfType?) = when (type) {
        INVOICE -> pdfLinkProvider.invoicePdfLink
        SIGNED_CONTRACT -> pdfLinkProvider.signedContractPdfLink
        else -> ""
    }

    suspend fun getCreditOfficePhoneNumber(): String {
        return regionConfigurationManager.getSupportPhoneNumbers().creditOffice
    }

    fun parseDeepLink(url: String): DeepLinkResult {
        return deepLinkHandler.parseDeepLink(url)
    }

    fun mapInvoiceToListItem(invoice: Invoice) = invoiceMapper.mapFromInvoice(invoice)

    fun prepareInvoicesOnContract(list: List<Invoice>) {
        invoicesListHelper.prepareInvoicesOnContract(list.map { mapInvoiceToListItem(it) })
    }

    suspend fun getOpenInvoiceById(id: String): Invoice? {
        // A malformed ID yields null without calling the model.
        return id.toInvoiceId()?.let {
            withContext(dispatcherProvider.io) {
                model.getOpenInvoiceById(it)
            }
        }
    }

    suspend fun getClosedInvoiceById(id: String): Invoice? {
        return id.toInvoiceId()?.let {
            withContext(dispatcherProvider.io) {
                model.getClosedInvoiceById(it)
            }
        }
    }

    suspend fun getOpenInvoicesOnTheSameContract(invoiceId: InvoiceId): List<Invoice> {
        return withContext(dispatcherProvider.io) {
            model.getOpenInvoicesOnTheSameContract(invoiceId)
        }
    }

    // Expects exactly two parts separated by '-'; leading zeros are dropped from the second part
    private fun String.toInvoiceId(): InvoiceId? {
        // Example: "12-000345" becomes InvoiceId("12", "345"), while "12" and "1-2-3" yield null;
        // a second part made only of zeros becomes empty.
        return split("-")
            .takeIf { it.size == 2 }
            ?.run { InvoiceId(this[0], this[1].trimStart('0')) }
    }

    /**
     * Reads and writes the open list scroll state held by InvoicesListHelper;
     * closedInvoicesListState does the same for the closed list.
     */
    var openInvoicesListState: LazyListState?
        get() = invoicesListHelper.openListState.value
        set(state) {
            invoicesListHelper.openListState.value = state
        }
    var closedInvoicesListState: LazyListState?
        get() = invoicesListHelper.closedListState.value
        set(state) {
            invoicesListHelper.closedListState.value = state
        }
    /**
     * Unlike sourceScreen, decides from the last value posted to hasLinkedAccount; null, before
     * anything has been posted, counts as no account.
     */
    fun getNavigationSourceScreen() = if (hasLinkedAccount.value == true) {
        NavigationFlowSourceScreen.InvoicesWithAccount
    } else {
        NavigationFlowSourceScreen.InvoicesNoAccount
    }
}
