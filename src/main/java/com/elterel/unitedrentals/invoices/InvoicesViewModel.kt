/*
 * Drives an invoices screen with two tabs, open and closed. Open invoices arrive from the model
 * observable and from InvoicesBus emissions. Closed invoices load lazily the first time their tab
 * is shown, or when forced. Each raw list goes to InvoicesListHelper together with that tab's
 * filter and sorting helper, and results go out through SingleLiveEvents and Compose state.
 * areClosedInvoicesSelected decides which tab's helpers the filter, sort and purchase-order
 * actions touch. Account changes from AccountChangeBus reset selection, lists, filters, sorting
 * and search, and set force-reload flags that the next loads consume.
 */
package com.elterel.unitedrentals.invoices

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.toMutableStateList
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.viewModelScope
import com.elterel.unitedrentals.accounts.AccountListItem
import com.elterel.unitedrentals.base.DataObservableViewModel
import com.elterel.unitedrentals.base.SingleLiveEvent
import com.elterel.unitedrentals.base.error.ErrorHandler
import com.elterel.unitedrentals.bus.account.AccountChangeBus
import com.elterel.unitedrentals.bus.account.AccountChangeState
import com.elterel.unitedrentals.bus.invoices.InvoicesBus
import com.elterel.unitedrentals.bus.invoices.InvoicesState
import com.elterel.unitedrentals.common.viewdata.ReportableErrorViewData
import com.elterel.unitedrentals.data.DispatcherProvider
import com.elterel.unitedrentals.invoices.filters.FiltersPresentationTextData
import com.elterel.unitedrentals.invoices.filters.InvoiceFilter
import com.elterel.unitedrentals.invoices.filters.InvoiceFilterPill
import com.elterel.unitedrentals.invoices.filters.InvoiceFilterViewData
import com.elterel.unitedrentals.invoices.filters.InvoiceJobsiteListItem
import com.elterel.unitedrentals.invoices.filters.InvoiceOrderedByListItem
import com.elterel.unitedrentals.invoices.filters.InvoicesFilterHelper
import com.elterel.unitedrentals.invoices.helpers.AccountsHelper
import com.elterel.unitedrentals.invoices.helpers.EditPoHelper
import com.elterel.unitedrentals.invoices.helpers.InvoicesErrorFactory
import com.elterel.unitedrentals.invoices.helpers.InvoicesListHelper
import com.elterel.unitedrentals.invoices.helpers.InvoicesPresentationHelper
import com.elterel.unitedrentals.invoices.helpers.InvoicesSharingRuleValidator
import com.elterel.unitedrentals.invoices.helpers.PdfLoaderHelper
import com.elterel.unitedrentals.invoices.sorting.InvoicesSortingHelper
import com.elterel.unitedrentals.invoices.sorting.SortingOptionsData
import com.elterel.unitedrentals.invoices.viewdata.AccountsViewData
import com.elterel.unitedrentals.invoices.viewdata.CommonViewData
import com.elterel.unitedrentals.invoices.viewdata.InvoicesShareRule
import com.elterel.unitedrentals.login.shared.NavigationFlowSourceScreen
import com.elterel.unitedrentals.main.presenters.MainDownloadArgs
import com.elterel.unitedrentals.urshared.analytics.Analytics
import com.elterel.unitedrentals.util.DebounceClickHelper
import com.elterel.unitedrentals.util.analytics.AnalyticsEvent
import com.elterel.unitedrentals.util.analytics.AnalyticsHelper
import io.reactivex.rxjava3.core.Observable
import kotlinx.coroutines.launch

/**
 * Tab indices. selectedTabPage and onPageSelected use the same 0 and 1 as literals, so all three
 * must change together.
 */
const val OPEN_INVOICES_PAGE = 0
const val CLOSED_INVOICES_PAGE = 1

class InvoicesViewModel(
    private val model: InvoicesModel,
    private val invoicesBus: InvoicesBus,
    private val openInvoicesFilterHelper: InvoicesFilterHelper,
    private val closedInvoicesFilterHelper: InvoicesFilterHelper,
    private val openInvoicesSortingHelper: InvoicesSortingHelper,
    private val closedInvoicesSortingHelper: InvoicesSortingHelper,
    private val analyticsHelper: AnalyticsHelper,
    private val analytics: Analytics,
    private val accountsHelper: AccountsHelper,
    private val pdfLoaderHelper: PdfLoaderHelper,
    private val editPoHelper: EditPoHelper,
    private val invoicesErrorFactory: InvoicesErrorFactory,
    private val debounceClickHelper: DebounceClickHelper,
    private val invoicesListHelper: InvoicesListHelper,
    private var invoicesSharingRuleValidator: InvoicesSharingRuleValidator,
    private val textProvider: InvoicesTextProvider,
    private val dispatcherProvider: DispatcherProvider,
    private val presentationHelper: InvoicesPresentationHelper,
    private val accountChangeBus: AccountChangeBus,
    private val globalErrorHandler: ErrorHandler
) : DataObservableViewModel<InvoicesViewData, ReportableErrorViewData>() {

    /**
     * Read by observeModel and getOpenRawData. loadOpenInvoices and onAccountOrProfileChanged set
     * it to true, and a successful open load in handleModel clears it.
     */
    private var forceOpenInvoicesReload = false
    /**
     * Set on account or profile change and consumed by the next switch to the closed tab in
     * onPageSelected, which forces a closed reload once.
     */
    private var forceClosedInvoicesReload = false

    /**
     * True while the closed tab is shown. Every tab-dependent action reads it: filter page data,
     * default filters, pills, PO edits and effective multi-selection.
     */
    var areClosedInvoicesSelected = false
    var swipeToCloseDetailsEnabled = false

    /**
     * Allows exactly one automatic retry after a DalForbiddenError, from either tab.
     * doDalForbiddenErrorRetry increments it and refreshInvoices resets it to zero, but the
     * retry's own doRefresh does not.
     */
    private var dalForbiddenErrorRetries = 0
    val invoicesLoadedEvent = SingleLiveEvent<CommonViewData>()
    val invoicesLoadingEvent = SingleLiveEvent<Boolean>()
    val closedInvoicesLoadedEvent = SingleLiveEvent<CommonViewData>()
    val closedInvoicesLoadingEvent = SingleLiveEvent<Boolean>()
    val hasLinkedAccount = SingleLiveEvent<Boolean>()
    val pullToRefreshLoadingEvent = SingleLiveEvent<Boolean>()
    val accountsLoadedEvent = accountsHelper.getAccountsLoadedEvent()
    val accountsLoadingEvent = accountsHelper.getAccountsLoadingEvent()
    val accountChangedEvent = mutableStateOf(false)
    val multiSelectionTurnedOnEvent = SingleLiveEvent<Boolean>()
    val selectedItemsCounterEvent = SingleLiveEvent<Int>()
    val linkRentalAccount = SingleLiveEvent<Unit>()
    var openAccountSelectorOnStart = false
    val pdfIsLoadingEvent = pdfLoaderHelper.getPdfIsLoadingEvent()
    val pdfImageEvent = pdfLoaderHelper.getPdfImageEvent()
    val pdfLoadingErrorEvent = pdfLoaderHelper.getPdfLoadingErrorEvent()
    val sharePdfEvent = pdfLoaderHelper.getSharePdfEvent()
    val invoicesShareRuleResultEvent = SingleLiveEvent<InvoicesShareRule>()
    val isRawListEmptyEvent = SingleLiveEvent<Boolean>()
    val callInvoicesSpecialistEvent = SingleLiveEvent<String>()
    val invoicesOnContract = invoicesListHelper.getInvoicesOnContract()
    val editPurchaseOrderInProgressEvent = editPoHelper.getEditPurchaseOrderInProgressEvent()
    val editPurchaseOrderResult = editPoHelper.getEditPurchaseOrderResult()
    val editPurchaseOrderChangedItem = SingleLiveEvent<InvoiceListItem>()
    val selectedItem = mutableStateOf<InvoiceListItem?>(null)
    val searchQuery = invoicesListHelper.getSearchQuery()

    val openInvoicesFilterPills = mutableStateListOf<InvoiceFilterPill>()
    val closedInvoicesFilterPills = mutableStateListOf<InvoiceFilterPill>()

    /**
     * Cached answer from model.isUserUrEmployee. It is null until isUserUrEmployee first asks and
     * is never reset afterwards.
     */
    private var isEmployee: Boolean? = null

    val navigationTabClickedEvent = SingleLiveEvent<String>()
    val navigateToLinkRentalAccountEvent = SingleLiveEvent<NavigationFlowSourceScreen>()
    val linkRentalAccountButtonClicked = SingleLiveEvent<Unit>()
    val rentEquipmentButtonClicked = SingleLiveEvent<Unit>()
    val isUnAuthorizedEvent = SingleLiveEvent<Unit>()
    val bottomSheetFontStylesClickedEvent = SingleLiveEvent<Unit>()
    val closedFiltersPageDataState = closedInvoicesFilterHelper.getFiltrationDataAnCurrentFilters()
    val openFiltersPageDataState = openInvoicesFilterHelper.getFiltrationDataAnCurrentFilters()

    /**
     * The loading indicator is posted before any emission arrives. Each bus state is mapped by the
     * model and handled off the main thread with preserveSelection true, so saved multi-selection
     * survives bus-driven reloads.
     */
    fun subscribeToLoadingEquipment() {
        invoicesLoadingEvent.postValue(true)
        disposable.add(
            invoicesBus.subscribe {
                viewModelScope.launch(dispatcherProvider.io) {
                    handleModel(model.mapInvoicesState(it), true)
                }
            }
        )
    }

    /**
     * Each bus state is handled once. After acting, the handler republishes the same state with
     * consumed = true, so any later delivery of it, including to this subscriber, fails the
     * consumed check and does nothing.
     */
    fun subscribeToChangeAccount() {
        disposable.add(
            accountChangeBus.subscribe {
                when (it) {
                    AccountChangeState.Loading -> {
                        // Loading resets all per-account state right away, so old invoices are not
                        // shown while the new account data downloads.
                        pullToRefreshLoadingEvent.postValue(true)
                        onAccountOrProfileChanged()
                    }
                    is AccountChangeState.AccountChangeData -> {
                        if (it.consumed.not()) {
                            // Passing false keeps setCurrentAccount from publishing another
                            // unconsumed AccountChangeData, which would bring control back into
                            // this branch.
                            setCurrentAccount(accountsHelper.getCurrentAccount(), false)
                            accountChanged()
                            onAccountOrProfileChanged()
                            hasLinkedAccount.postValue(true)
                            accountChangeBus.publish(AccountChangeState.AccountChangeData(consumed = true))
                        }
                    }
                    is AccountChangeState.NoLinkedAccount -> {
                        if (it.consumed.not()) {
                            hasLinkedAccount.postValue(false)
                            pullToRefreshLoadingEvent.postValue(false)
                            accountChangeBus.publish(AccountChangeState.NoLinkedAccount(consumed = true))
                        }
                    }

                    is AccountChangeState.AccountChangeException -> {
                        // Only unauthorized errors are surfaced here; any other account-change
                        // exception is ignored by this subscriber.
                        if (globalErrorHandler.isUnAuthorized(it.error)) {
                            isUnAuthorizedEvent.postValue(Unit)
                        }
                    }
                }
            }
        )
    }

    /**
     * Requests the same download set that downloadEquipmentAndChangeState publishes: invoices,
     * payment methods and EAM data.
     */
    fun profileForceRefresh() {
        accountsHelper.profileForceRefresh(
            MainDownloadArgs.Builder()
                .withInvoices()
                .withPaymentMethods()
                .withEamData()
                .build()
        )
    }

    /**
     * Returns the same values as OPEN_INVOICES_PAGE and CLOSED_INVOICES_PAGE.
     */
    fun selectedTabPage() = if (areClosedInvoicesSelected) 1 else 0

    /**
     * Does nothing when closed invoices were already posted and no reload is forced. Otherwise a
     * non-null result from the list helper means the list can be posted directly without going to
     * the model.
     */
    private fun loadClosedInvoices(forceReload: Boolean = false) {
        if (closedInvoicesLoadedEvent.value == null || forceReload) {
            if (invoicesListHelper.loadClosedInvoices(
                    forceReload,
                    closedInvoicesFilterHelper,
                    closedInvoicesSortingHelper
                ) != null
            ) {
                postClosedInvoices()
            } else {
                closedInvoicesLoadingEvent.postValue(true)
                // Results and errors are handled in doOnNext and doOnError. The empty error
                // consumer in subscribe keeps RxJava from treating the error as unhandled.
                disposable.add(
                    model.loadClosedInvoicesViewData(forceReload)
                        .doOnNext { this.handleClosedInvoicesData(it) }
                        .doOnError { this.handleClosedInvoicesError(it) }
                        .subscribe({ }, { })
                )
            }
        }
    }

    /**
     * forceOpenInvoicesReload is read when this is called, so loadOpenInvoices sets the flag first
     * to get a forced load.
     */
    override fun observeModel(): Observable<InvoicesViewData> =
        model.loadOpenInvoicesViewData(forceOpenInvoicesReload)

    /**
     * The error is mapped through model.handleGlobalException before the factory posts the
     * resulting view data to invoicesLoadedEvent. The returned value carries the raw localized
     * message, or an empty string when there is none.
     */
    override fun handleError(error: Throwable): ReportableErrorViewData {
        invoicesLoadingEvent.postValue(false)
        invoicesErrorFactory.handleCommonViewDataError(
            model.handleGlobalException(error),
            invoicesLoadedEvent,
            errorMessage = textProvider.getLoadInvoiceErrorMessage()
        )
        return ReportableErrorViewData(error.localizedMessage ?: "")
    }

    fun handleModel(data: InvoicesViewData, preserveSelection: Boolean = false) {
        var preSelection = preserveSelection
        // When the account or profile changed since the last check, everything is reset first.
        // Preserving selection is then turned off because the saved selection belongs to the
        // previous account.
        if (accountsHelper.checkAccountOrProfileChange()) {
            onAccountOrProfileChanged()
            preSelection = false
        }

        when (data) {
            is InvoicesViewData.Success.Open -> {
                // getOpenRawData still sees the forced flag here, because the flag is only cleared
                // at the end of this branch.
                val openInvoices =
                    invoicesListHelper.getOpenRawData(forceOpenInvoicesReload, data.invoices)
                openInvoicesFilterHelper.prepareFiltrationData(openInvoices)

                invoicesListHelper.addOpenInvoices(
                    openInvoices,
                    openInvoicesFilterHelper,
                    openInvoicesSortingHelper
                )

                // The saved selection is restored before postOpenInvoices, so the posted list
                // already carries the selection and the multi-selection rules.
                setSavedSelectionAndApplyMultiSelectionRules(preSelection)
                postOpenInvoices()
                invoicesLoadingEvent.postValue(false)
                // Both tabs' pills are rebuilt on an open success, not only the open tab's.
                updateOpenFilterPills()
                updateClosedFilterPills()
                postIsRawListEmptyEnabled()
                postIsMultiSelectionEnabled()
                forceOpenInvoicesReload = false
            }

            is InvoicesViewData.Error -> {
                invoicesLoadingEvent.postValue(false)
                invoicesLoadedEvent.postValue(
                    invoicesErrorFactory.createError(
                        data.reportableErrorViewData.message,
                        errorMessage = textProvider.getLoadInvoiceErrorMessage(),
                        shouldShowRetry = true
                    )
                )
            }
            is InvoicesViewData.LoadException -> {
                invoicesLoadingEvent.postValue(false)
                if (globalErrorHandler.isUnAuthorized(data.exception)) {
                    isUnAuthorizedEvent.postValue(Unit)
                }
                invoicesErrorFactory.handleCommonViewDataError(
                    data.exception,
                    invoicesLoadedEvent,
                    errorMessage = textProvider.getLoadInvoiceErrorMessage()
                )
            }
            is InvoicesViewData.NoInvoiceViewPermissionError -> {
                invoicesLoadingEvent.postValue(false)
                invoicesLoadedEvent.postValue(data)
                postIsRawListEmptyEnabled()
            }
            is InvoicesViewData.Loading -> {
                invoicesLoadingEvent.postValue(true)
            }

            is InvoicesViewData.DalForbiddenError -> {
                // The first DalForbiddenError since the last user refresh triggers a silent retry.
                // A later one, from either tab, is shown as an error.
                if (dalForbiddenErrorRetries == 0) {
                    doDalForbiddenErrorRetry()
                } else {
                    invoicesLoadingEvent.postValue(false)
                    invoicesErrorFactory.handleCommonViewDataError(
                        data.exception,
                        invoicesLoadedEvent,
                        errorMessage = textProvider.getLoadInvoiceErrorMessage()
                    )
                }
            }

            else -> {
            }
        }
    }

    /**
     * The counter is incremented before the coroutine starts, so a second DalForbiddenError
     * arriving during the retry takes the error path. The retry removes the token and then reloads
     * both tabs.
     */
    private fun doDalForbiddenErrorRetry() {
        dalForbiddenErrorRetries++
        viewModelScope.launch {
            model.removeDalToken()
            doRefresh()
        }
    }

    private fun setSavedSelectionAndApplyMultiSelectionRules(preserveSelection: Boolean = false) {
        if (preserveSelection) {
            invoicesListHelper.setSavedSelection()
            applyMultiSelectionRules()
        }
    }

    private fun updateOpenFilterPills() {
        openInvoicesFilterPills.clear()
        openInvoicesFilterPills.addAll(openInvoicesFilterHelper.getFilterPills())
    }

    private fun updateClosedFilterPills() {
        closedInvoicesFilterPills.clear()
        closedInvoicesFilterPills.addAll(closedInvoicesFilterHelper.getFilterPills())
    }

    private fun loadOpenInvoices() {
        // Skips the load while the bus reports Loading; the ongoing bus load reaches handleModel
        // through subscribeToLoadingEquipment instead.
        if (invoicesBus.loadLatestValue() == InvoicesState.Loading) return
        invoicesLoadingEvent.postValue(true)
        forceOpenInvoicesReload = true
        disposable.add(
            observeModel()
                .subscribe(
                    {
                        viewModelScope.launch(dispatcherProvider.io) {
                            handleModel(it, true)
                        }
                    },
                    {
                        invoicesLoadingEvent.postValue(false)
                        handleError(it)
                    }
                )
        )
    }

    /**
     * Listeners receive null and clear the open list view.
     */
    fun clearInvoicesViewData() {
        invoicesLoadedEvent.postValue(null)
    }

    /**
     * A user-triggered refresh re-arms the single DalForbiddenError retry before reloading both
     * tabs.
     */
    fun refreshInvoices() {
        dalForbiddenErrorRetries = 0
        doRefresh()
    }

    private fun doRefresh() {
        loadOpenInvoices()
        loadClosedInvoices(forceReload = true)
    }

    /**
     * Returns the state of the visible tab. The first value holds the available filter options and
     * the second holds the draft filter edited on the filter page.
     */
    fun getFilterPageData(): MutableState<Pair<InvoiceFilterViewData, InvoiceFilter>> {
        return if (areClosedInvoicesSelected) {
            closedInvoicesFilterHelper.getFiltrationDataAnCurrentFilters()
        } else {
            openInvoicesFilterHelper.getFiltrationDataAnCurrentFilters()
        }
    }

    private fun clearFilterPageData() {
        if (areClosedInvoicesSelected) {
            closedInvoicesFilterHelper.clearFilter()
        } else {
            openInvoicesFilterHelper.clearFilter()
        }
    }

    /**
     * Clears the applied filter, then stores the default filter, which also rebuilds the pills,
     * the draft filter and the filtered list. Clearing the search query as well re-filters both
     * tabs.
     */
    fun onClearAllFilters(withSearchQuery: Boolean) {
        clearFilterPageData()
        storeAndApplyFilterData(getDefaultFilters())
        if (withSearchQuery) {
            onSearchQuery("")
        }
    }

    /**
     * Chooses by the argument rather than by areClosedInvoicesSelected.
     */
    fun getSortingOptionsData(isClosedInvoices: Boolean): MutableState<SortingOptionsData> {
        return if (isClosedInvoices) {
            closedInvoicesSortingHelper.getCurrentSortingOptions()
        } else {
            openInvoicesSortingHelper.getCurrentSortingOptions()
        }
    }

    /**
     * Mirrors handleError for the closed tab but posts to closedInvoicesLoadedEvent; the returned
     * value is discarded by its doOnError caller.
     */
    private fun handleClosedInvoicesError(error: Throwable): ReportableErrorViewData {
        closedInvoicesLoadingEvent.postValue(false)
        invoicesErrorFactory.handleCommonViewDataError(
            model.handleGlobalException(error),
            closedInvoicesLoadedEvent,
            errorMessage = textProvider.getLoadInvoiceErrorMessage()
        )
        return ReportableErrorViewData(error.localizedMessage ?: "")
    }

    /**
     * Unlike the open path in handleModel, there is no account-change check and no selection
     * restore here, because multi-selection is only in effect on the open tab.
     */
    private fun handleClosedInvoicesData(data: InvoicesViewData) {
        when (data) {
            is InvoicesViewData.Success.Closed -> {
                closedInvoicesFilterHelper.prepareFiltrationData(data.invoices)
                invoicesListHelper.addClosedInvoices(
                    data.invoices,
                    closedInvoicesFilterHelper,
                    closedInvoicesSortingHelper
                )
                postClosedInvoices()
                closedInvoicesLoadingEvent.postValue(false)
                postIsRawListEmptyEnabled()
            }

            is InvoicesViewData.Error -> {
                closedInvoicesLoadingEvent.postValue(false)
                closedInvoicesLoadedEvent.postValue(
                    invoicesErrorFactory.createError(
                        data.reportableErrorViewData.message,
                        errorMessage = textProvider.getLoadInvoiceErrorMessage(),
                        shouldShowRetry = true
                    )
                )
            }
            is InvoicesViewData.LoadException -> {
                closedInvoicesLoadingEvent.postValue(false)
                invoicesErrorFactory.handleCommonViewDataError(
                    data.exception,
                    closedInvoicesLoadedEvent,
                    errorMessage = textProvider.getLoadInvoiceErrorMessage()
                )
            }

            is InvoicesViewData.NoInvoiceViewPermissionError -> {
                closedInvoicesLoadingEvent.postValue(false)
                closedInvoicesLoadedEvent.postValue(data)
            }

            is InvoicesViewData.Loading -> {
                closedInvoicesLoadingEvent.postValue(true)
            }

            is InvoicesViewData.DalForbiddenError -> {
                if (dalForbiddenErrorRetries == 0) {
                    doDalForbiddenErrorRetry()
                } else {
                    closedInvoicesLoadingEvent.postValue(false)
                    invoicesErrorFactory.handleCommonViewDataError(
                        data.exception,
                        closedInvoicesLoadedEvent,
                        errorMessage = textProvider.getLoadInvoiceErrorMessage()
                    )
                }
            }

            else -> {
            }
        }
    }

    /**
     * Reacts only to an actual tab change. Entering the closed tab loads the closed list, forced
     * once after an account change. The selected flag is updated after that load call, and both
     * posts then use the new tab.
     */
    fun onPageSelected(value: Int) {
        if (pageChanged(value)) {
            if (value == 1) {
                loadClosedInvoices(forceClosedInvoicesReload)
                forceClosedInvoicesReload = false
            }
            areClosedInvoicesSelected = (value == 1)
            postIsMultiSelectionEnabled()
            postIsRawListEmptyEnabled()
        }
    }

    /**
     * True only for 0 while closed is selected or 1 while open is selected. Any other value, such
     * as 2, counts as no change.
     */
    private fun pageChanged(value: Int) =
        areClosedInvoicesSelected && value == 0 || !areClosedInvoicesSelected && value == 1

    fun loadAccounts() = accountsHelper.loadAccounts()
    fun getCurrentAccount() = accountsHelper.getCurrentAccount()
    /**
     * For employees the account is always saved as last used and treated as changed. For other
     * users, the change happens only when accountsHelper.setCurrentAccount reports success. A
     * download is published in both cases only if requested.
     */
    fun setCurrentAccount(account: AccountListItem, shouldDownloadEquipment: Boolean) {
        if (isUserUrEmployee()) {
            accountsHelper.saveLastUsedAccount(account)
            accountChanged()
            downloadEquipmentAndChangeState(shouldDownloadEquipment)
        } else if (accountsHelper.setCurrentAccount(account)) {
            accountChanged()
            downloadEquipmentAndChangeState(shouldDownloadEquipment)
        }
    }

    /**
     * Publishes an unconsumed AccountChangeData. subscribeToChangeAccount reacts to it by
     * resetting the screen for the new account.
     */
    private fun downloadEquipmentAndChangeState(shouldDownloadEquipment: Boolean) {
        if (!shouldDownloadEquipment) return

        accountChangeBus.publish(
            AccountChangeState.AccountChangeData(
                consumed = false,
                args = MainDownloadArgs.Builder()
                    .withInvoices()
                    .withPaymentMethods()
                    .withEamData()
                    .build()
            )
        )
    }

    /**
     * Posting null to closedInvoicesLoadedEvent lets the null check in loadClosedInvoices treat
     * the closed tab as not yet loaded.
     */
    private fun resetLoadedInvoices() {
        invoicesListHelper.clearClosedInvoices()
        invoicesListHelper.clearOpenInvoices()
        closedInvoicesLoadedEvent.postValue(null)
        invoicesLoadedEvent.postValue(null)
    }

    fun toggleIsMultiSelectionTurnedOn() {
        // The rules are applied only when the helper returns true; the on/off state is posted
        // either way.
        if (invoicesListHelper.toggleMultiSelection()) {
            applyMultiSelectionRules()
        }
        postIsMultiSelectionEnabled()
    }

    fun turnOffMultiSelection() {
        // Uses the effective flag, so on the closed tab this does nothing even when the helper's
        // own flag is on.
        if (isMultiSelectionTurnedOn) {
            toggleIsMultiSelectionTurnedOn()
        }
    }

    fun selectItem(item: InvoiceListItem) {
        // Toggles the item's selection through the helper, then re-applies the rules and posts the
        // new selected count.
        invoicesListHelper.replaceListItemWithIsSelectedValue(item, !item.isSelected)
        applyMultiSelectionRules()
        selectedItemsCounterEvent.postValue(invoicesListHelper.getSelectedItems().size)
    }

    fun selectCreditItem(item: InvoiceListItem) {
        invoicesListHelper.replaceListItemOnContractWithIsSelectedValue(item, !item.isSelected)
    }

    fun selectAllCredits(selectAll: Boolean) {
        invoicesListHelper.selectAllCredits(selectAll)
    }

    fun prepareInvoicesOnContract(
        contractId: String,
        isCreditInvoice: Boolean,
        selectAll: Boolean? = null
    ) {
        invoicesListHelper.prepareInvoicesOnContract(contractId, isCreditInvoice, selectAll)
    }

    fun isCreditMemosAvailableForInvoice(): Boolean {
        // Credit memos are offered only on the open tab and only when the current contract has
        // invoices.
        return !invoicesListHelper.getInvoicesOnContract().isEmpty() && !areClosedInvoicesSelected
    }

    /**
     * Failures are logged to analytics and swallowed, so callers go on posting lists and counters.
     */
    private fun applyMultiSelectionRules() {
        try {
            model.applyMultiSelectionRules(
                invoicesListHelper.getOpenInvoicesList(),
                invoicesListHelper.isMultiSelectionTurnedOn(),
                invoicesListHelper.getSelectedItems()
            )
        } catch (e: Throwable) {
            analyticsHelper.logErrorEvent(e, this::class.java.name)
        }
    }

    fun onLinkRentalAccountClicked() {
        linkRentalAccount.postValue(Unit)
    }

    fun openSelectAccountScreen() {
        openAccountSelectorOnStart = true
    }

    fun filterAccounts(text: String) {
        accountsHelper.filterAccounts(text)
    }

    fun isUserUrEmployee(): Boolean {
        // Asks the model once and reuses the answer for the rest of this ViewModel's life.
        return isEmployee ?: model.isUserUrEmployee().also { isEmployee = it }
    }

    fun getLastUsedAccounts(): AccountsViewData = accountsHelper.getLastUsedAccounts()
    fun loadAccountsForEmployee(query: String) {
        accountsHelper.loadAccountsForEmployee(query)
    }

    fun onAccountsViewClosed() {
        accountsHelper.resetEmployeeAccounts()
    }

    /**
     * Null means not yet asked. isRawListEmpty reads this field directly, so a null value never
     * forces the empty state.
     */
    private var _hasInvoicesViewPrivilege: Boolean? = null

    /**
     * Returns the screen to its first-load state: open tab, forced reloads for both tabs,
     * multi-selection off, cleared lists and posted nulls, a reset edit-PO privilege, and default
     * sorting and filtering. Clearing the search query last re-applies filters to both tabs.
     */
    private fun onAccountOrProfileChanged() {
        // Reset cached value when account or profile changes
        _hasInvoicesViewPrivilege = null
        areClosedInvoicesSelected = false
        forceOpenInvoicesReload = true
        forceClosedInvoicesReload = true
        invoicesListHelper.setMultiSelectionTurnedOn(false)
        resetLoadedInvoices()
        editPoHelper.resetEditPoPrivilege()
        openInvoicesSortingHelper.resetSortingOptions()
        closedInvoicesSortingHelper.resetSortingOptions()
        openInvoicesFilterHelper.resetFiltering()
        closedInvoicesFilterHelper.resetFiltering()
        onSearchQuery("")
    }

    /**
     * accountChangedEvent is Compose state set to true and is never set back to false in this
     * class.
     */
    private fun accountChanged() {
        areClosedInvoicesSelected = false
        invoicesLoadedEvent.postValue(null)
        accountChangedEvent.value = true
        postIsRawListEmptyEnabled()
    }

    /**
     * The privilege is cached until onAccountOrProfileChanged clears it, so it is asked of the
     * model at most once per account.
     */
    fun hasInvoicesViewPrivilege() = _hasInvoicesViewPrivilege ?: model.hasInvoicesViewPrivilege().also {
        _hasInvoicesViewPrivilege = it
    }

    /**
     * Any page other than OPEN_INVOICES_PAGE is treated as the closed tab. The list is posted only
     * when the helper reports that it applied the options.
     */
    fun applySortingOptions(page: Int, sortingOptionsData: SortingOptionsData) {
        if (page == OPEN_INVOICES_PAGE) {
            if (invoicesListHelper.applyFiltersAndSortingOnOpen(
                    sortingOptionsData,
                    openInvoicesFilterHelper,
                    openInvoicesSortingHelper
                )
            ) {
                postOpenInvoices()
            }
        } else {
            if (invoicesListHelper.applyFiltersAndSortingOnClosed(
                    sortingOptionsData,
                    closedInvoicesFilterHelper,
                    closedInvoicesSortingHelper
                )
            ) {
                postClosedInvoices()
            }
        }
    }

    /**
     * Wraps the helper's current closed list, after filtering and sorting, in a new
     * Success.Closed.
     */
    private fun postClosedInvoices() {
        closedInvoicesLoadedEvent.postValue(
            InvoicesViewData.Success.Closed(
                invoicesListHelper.getClosedInvoicesList()
            )
        )
    }

    /**
     * Wraps the helper's current open list in a new Success.Open.
     */
    private fun postOpenInvoices() {
        invoicesLoadedEvent.postValue(
            InvoicesViewData.Success.Open(
                invoicesListHelper.getOpenInvoicesList()
            )
        )
    }

    fun onViewPdfClicked(item: InvoiceListItem) {
        pdfLoaderHelper.onViewPdfClicked(item)
    }

    fun onSharePdfClicked() {
        callShareClickedEvent()
        pdfLoaderHelper.onSharePdfClicked()
    }

    fun cancelDownloadingPdfs() {
        pdfLoaderHelper.cancelRequest()
    }

    /**
     * Only validates the selection and posts the rule; the PDFs are shared when the UI calls
     * onShareValidatedPdfs with the list it accepted.
     */
    fun onShareMultiPdfsClicked() {
        callShareClickedEvent()
        val invoices = invoicesListHelper.getSelectedItems()
        val rule = invoicesSharingRuleValidator.validate(invoices)
        invoicesShareRuleResultEvent.postValue(rule)
    }

    fun onShareValidatedPdfs(validatedInvoices: List<InvoiceListItem>) {
        pdfLoaderHelper.onShareMultiPdfsClicked(validatedInvoices)
    }

    fun onShareClicked(item: InvoiceListItem) {
        callShareClickedEvent()
        // A single share goes through the multi-PDF path with a one-item list and skips
        // sharing-rule validation.
        pdfLoaderHelper.onShareMultiPdfsClicked(listOf(item))
    }

    /**
     * Affects only the visible tab. The pills are rebuilt before the list is filtered and posted.
     */
    fun storeAndApplyFilterData(filters: InvoiceFilter) {
        if (!areClosedInvoicesSelected) {
            openInvoicesFilterHelper.setCurrentFilter(filters)
            updateOpenFilterPills()
            applyFiltersAndPost(true)
        } else {
            closedInvoicesFilterHelper.setCurrentFilter(filters)
            updateClosedFilterPills()
            applyFiltersAndPost(false)
        }
    }

    private fun applyFiltersAndPost(isOpen: Boolean) {
        if (isOpen) {
            // Null sorting options are passed here, while applySortingOptions passes new ones; the
            // list is posted only when the helper returns true.
            if (invoicesListHelper.applyFiltersAndSortingOnOpen(
                    null,
                    openInvoicesFilterHelper,
                    openInvoicesSortingHelper
                )
            ) {
                postOpenInvoices()
            }
        } else {
            if (invoicesListHelper.applyFiltersAndSortingOnClosed(
                    null,
                    closedInvoicesFilterHelper,
                    closedInvoicesSortingHelper
                )
            ) {
                postClosedInvoices()
            }
        }
    }

    private fun postIsRawListEmptyEnabled() {
        isRawListEmptyEvent.postValue(isRawListEmpty())
    }

    private fun postIsMultiSelectionEnabled() {
        val multiSelectionTurnedOn = isMultiSelectionTurnedOn
        multiSelectionTurnedOnEvent.postValue(multiSelectionTurnedOn)
        if (multiSelectionTurnedOn) {
            selectedItemsCounterEvent.postValue(invoicesListHelper.getSelectedItems().size)
        }
    }

    private fun isRawListEmpty(): Boolean {
        // Without the invoice-view privilege the screen always reports an empty raw list, whatever
        // data is loaded.
        if (_hasInvoicesViewPrivilege == false) return true
        return invoicesListHelper.isRawListEmpty(areClosedInvoicesSelected)
    }

    fun onNavigationClicked(tab: String) {
        navigationTabClickedEvent.postValue(tab)
    }

    fun navigateToLinkRentalAccount() {
        // The source screen depends on whether the user has a linked account at the time of the
        // click.
        navigateToLinkRentalAccountEvent.postValue(
            if (accountsHelper.hasLinkedAccount())
                NavigationFlowSourceScreen.InvoicesWithAccount
            else NavigationFlowSourceScreen.InvoicesNoAccount
        )
    }

    /**
     * Writes only the selected jobsites into the draft filter of the visible tab. The applied
     * filter stays the same until storeAndApplyFilterData.
     */
    fun updateJobsitesForFiltering(newItems: List<InvoiceJobsiteListItem>) {
        val filterPageData = getFilterPageData()
        filterPageData.value = filterPageData.value.copy(
            second = filterPageData.value.second.copy(
                jobsites = newItems.filter {
                    it.isSelected
                }
            )
        )
    }

    /**
     * Marks each available jobsite as selected when the draft filter has one with the same id and
     * name. The second sort is stable, so items end up by count descending with ties by name. For
     * example, B(5), A(3) and C(3) come out as B, A, C.
     */
    fun getJobsitesForFiltering(): SnapshotStateList<InvoiceJobsiteListItem> {
        val filterPageData = getFilterPageData()
        return filterPageData.value.first.jobsites.map {
            it.copy(
                isSelected = filterPageData.value.second.jobsites.any { jobsite ->
                    (jobsite.id == it.id) && (jobsite.name == it.name)
                }
            )
        }.sortedBy {
            it.name.ifEmpty { textProvider.getEmptyFilterValueText() }
        }.sortedByDescending {
            it.count
        }.toMutableStateList()
    }

    fun updateOrderedByForFiltering(newItems: List<InvoiceOrderedByListItem>) {
        val filterPageData = getFilterPageData()
        filterPageData.value = filterPageData.value.copy(
            second = filterPageData.value.second.copy(
                orderedBy = newItems.filter {
                    it.isSelected
                }
            )
        )
    }

    /**
     * Empty names are replaced by the empty-value text before being compared and returned. Draft
     * entries saved through updateOrderedByForFiltering therefore carry that text, and selection
     * matches by name only.
     */
    fun getOrderedByForFiltering(): SnapshotStateList<InvoiceOrderedByListItem> {
        val filterPageData = getFilterPageData()
        return filterPageData.value.first.orderedBy.map {
            val name = it.name.ifEmpty { textProvider.getEmptyFilterValueText() }
            it.copy(
                name = name,
                isSelected = filterPageData.value.second.orderedBy.any { orderBy ->
                    orderBy.name == name
                }
            )
        }.sortedBy {
            it.name.ifEmpty { textProvider.getEmptyFilterValueText() }
        }.sortedByDescending {
            it.count
        }.toMutableStateList()
    }

    fun getDefaultFilters(): InvoiceFilter {
        return if (areClosedInvoicesSelected) {
            closedInvoicesFilterHelper.getDefaultFilter()
        } else {
            openInvoicesFilterHelper.getDefaultFilter()
        }
    }

    /**
     * Discards unsaved edits on the filter page by putting the applied filter back as the draft.
     */
    fun resetFiltersToCurrentlyApplied() {
        if (areClosedInvoicesSelected) {
            closedInvoicesFilterHelper.resetFiltersToCurrentlyApplied()
        } else {
            openInvoicesFilterHelper.resetFiltersToCurrentlyApplied()
        }
    }

    fun editPurchaseOrderClicked(
        item: InvoiceListItem,
        newValue: String
    ) {
        analyticsHelper.logEvent(AnalyticsEvent.EDIT_PO.eventName)

        // On completion the helper calls back with the item and the new number; the lambda's item
        // parameter shadows the outer one.
        editPoHelper.editPurchaseOrderClicked(item, newValue) { item, purchaseOrderNumber ->
            changePurchaseOrderOnList(item, purchaseOrderNumber)
        }
    }

    /**
     * The list to update is chosen by the tab visible when the callback runs. Only the open path
     * restores the saved selection and emits editPurchaseOrderChangedItem.
     */
    private fun changePurchaseOrderOnList(item: InvoiceListItem, purchaseOrderNumber: String) {
        if (areClosedInvoicesSelected) {
            val purchaseOrderUpdatedItem = invoicesListHelper.changePurchaseOrderNumberOnClosedList(
                item,
                purchaseOrderNumber,
                closedInvoicesFilterHelper,
                closedInvoicesSortingHelper
            )
            if (purchaseOrderUpdatedItem != null) {
                changeSelectedItemToNewOne(purchaseOrderUpdatedItem)
                postClosedInvoices()
            }
        } else {
            val purchaseOrderUpdatedItem = invoicesListHelper.changePurchaseOrderNumberOnOpenList(
                item,
                purchaseOrderNumber,
                openInvoicesFilterHelper,
                openInvoicesSortingHelper
            )
            if (purchaseOrderUpdatedItem != null) {
                changeSelectedItemToNewOne(purchaseOrderUpdatedItem)
                setSavedSelectionAndApplyMultiSelectionRules(preserveSelection = true)
                postOpenInvoices()
                editPurchaseOrderChangedItem.postValue(purchaseOrderUpdatedItem)
            }
        }
    }

    private fun changeSelectedItemToNewOne(purchaseOrderUpdatedItem: InvoiceListItem?) {
        // Replaces the item open in details only when it is the same invoice, compared by
        // invoiceId.
        if (purchaseOrderUpdatedItem != null && selectedItem.value?.invoiceId == purchaseOrderUpdatedItem.invoiceId) {
            selectedItem.value = purchaseOrderUpdatedItem
        }
    }

    fun startEditPoProcessForItem(item: InvoiceListItem): Boolean {
        // Returns false only when the user has the edit-PO privilege and this item does not allow
        // editing. In every other case the edit starts and the method returns true.
        if (hasEditPoPrivilege() && item.isEditPoAvailable().not()) return false
        editPoHelper.startEditPoProcessForItem(item)
        return true
    }

    fun hasEditPoPrivilege() = editPoHelper.hasEditPoPrivilege()

    /**
     * The search query is shared by both tabs, so both lists are re-filtered. The saved selection
     * and the rules are then re-applied to the new open list.
     */
    fun onSearchQuery(query: String) {
        searchQuery.value = query
        applyFiltersAndPost(true)
        applyFiltersAndPost(false)
        invoicesListHelper.setSavedSelection()
        applyMultiSelectionRules()
    }

    fun setSavedSelection() {
        invoicesListHelper.setSavedSelection()
    }

    fun getEditPoMaxLengthAndValidationMessage(): Pair<Int, String> = Pair(20, editPoHelper.getEditPoMaxLengthWarningMessage())
    fun getInvoiceListItemToEditPo() = editPoHelper.getSelectedInvoiceListItem()

    fun debounceClicks(onClick: () -> Unit) {
        debounceClickHelper.debounceClicks(onClick)
    }

    fun selectedInvoices(): List<InvoiceListItem> = invoicesListHelper.getSelectedItems()

    /**
     * Returns 0 on the closed tab or when multi-selection is off.
     */
    fun selectedInvoicesSize() = if (isMultiSelectionTurnedOn) {
        invoicesListHelper.getSelectedItems().size
    } else 0

    /**
     * Multi-selection is in effect only on the open tab. getMultiSelectionTurnedOnValue returns
     * the helper's raw flag without this tab check.
     */
    private val isMultiSelectionTurnedOn get() = invoicesListHelper.isMultiSelectionTurnedOn() && !areClosedInvoicesSelected

    fun callInvoiceClickedEvent(item: InvoiceListItem) {
        analytics.invoices.detailsLoaded(item.status)
    }

    fun callFilteringOptionsClickedEvent(isOpenInvoicesPage: Boolean) {
        analytics.invoices.filtersOpened(isOpenInvoicesPage)
    }

    fun callSortingOptionsClickedEvent(isOpenInvoicesPage: Boolean) {
        analytics.invoices.sortingOpened(isOpenInvoicesPage)
    }

    fun callPayStartedEvent() {
        analytics.invoices.payStarted()
    }

    private fun callShareClickedEvent() {
        analytics.invoices.shareInvoice()
    }

    fun getMultiSelectionTurnedOnValue() = invoicesListHelper.isMultiSelectionTurnedOn()

    fun callInvoicesSpecialist() {
        callInvoicesSpecialistEvent.postValue("1-800-555-0100")
    }

    fun getTextAndColorForJobsiteFilter(currentValue: List<InvoiceJobsiteListItem>): FiltersPresentationTextData {
        return presentationHelper.getTextAndColorForJobsiteFilter(currentValue)
    }

    fun getTextAndColorForOrderedByFilter(currentValue: List<InvoiceOrderedByListItem>): FiltersPresentationTextData {
        return presentationHelper.getTextAndColorForOrderedByFilter(currentValue)
    }

    fun clearPdfData() {
        pdfLoaderHelper.clearPdfData()
    }

    fun hasPermissionToViewPdf() = pdfLoaderHelper.hasPermissionToViewPdf()

    fun hasLinkedAccount() = accountsHelper.hasLinkedAccount()

    fun onFontStylesBottomSheetClicked() {
        bottomSheetFontStylesClickedEvent.postValue(Unit)
    }
}
