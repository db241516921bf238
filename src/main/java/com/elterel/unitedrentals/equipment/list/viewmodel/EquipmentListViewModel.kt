/*
 * Drives the equipment list screen: it takes navigation data that is either category filters or a
 * contract deep link, listens to the equipment and account-change buses, and turns their events
 * into state flows and one-shot navigation events for the UI. Loaded transactions are kept in
 * filtersHandler, which this class asks for both the full and the filtered lists. A pending deep
 * link is held in contractDataToOpen or openDetailsOfOneEquipment until transactions arrive, and
 * each is cleared after a single attempt or on error. The _isRefreshing flag gates result
 * rendering, and showError allows one error dialog per load cycle. init must run first, so that
 * any pending deep link is set before bus events are handled.
 */
package com.elterel.unitedrentals.equipment.list.viewmodel

import androidx.lifecycle.viewModelScope
import com.elterel.unitedrentals.accounts.AccountListItem
import com.elterel.unitedrentals.accounts.mapToAccountListItem
import com.elterel.unitedrentals.base.error.ErrorHandler
import com.elterel.unitedrentals.base.error.ExceptionResourceProvider
import com.elterel.unitedrentals.bus.account.AccountChangeBus
import com.elterel.unitedrentals.bus.account.AccountChangeState
import com.elterel.unitedrentals.bus.equipment.EquipmentBus
import com.elterel.unitedrentals.bus.equipment.EquipmentState
import com.elterel.unitedrentals.common.errors.BaseAlertHelper
import com.elterel.unitedrentals.common.viewdata.ReportableErrorViewData
import com.elterel.unitedrentals.dashboard.viewmodels.IssueReportViewModel
import com.elterel.unitedrentals.data.CrashReportService
import com.elterel.unitedrentals.data.cache.LocalStore
import com.elterel.unitedrentals.equipment.list.viewdata.EquipmentListUiState
import com.elterel.unitedrentals.equipment.presenters.EquipmentTextProvider
import com.elterel.unitedrentals.helpcenter.presenters.MedalliaHelper
import com.elterel.unitedrentals.invoices.model.AccountsModel
import com.elterel.unitedrentals.login.shared.NavigationFlowSourceScreen
import com.elterel.unitedrentals.main.EquipmentListContractData
import com.elterel.unitedrentals.main.EquipmentListFilterData
import com.elterel.unitedrentals.main.NavigationData
import com.elterel.unitedrentals.main.presenters.MainDownloadArgs
import com.elterel.unitedrentals.ocr.viewdata.OcrRecognizedItem
import com.elterel.unitedrentals.ui.shared.SharedDeepLinkHandler
import com.elterel.unitedrentals.urshared.analytics.Analytics
import com.elterel.unitedrentals.urshared.feature.accounts.entity.Account
import com.elterel.unitedrentals.urshared.transactions.entity.Transaction
import com.elterel.unitedrentals.urshared.transactions.entity.TransactionType
import com.elterel.unitedrentals.urshared.ui.da.UiState
import io.reactivex.rxjava3.disposables.CompositeDisposable
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

/**
 * Holds the deep-link state and the showError gate as plain mutable fields. They are changed both
 * from bus callbacks and from UI calls, so their order of updates matters more than any single
 * method.
 */
class EquipmentListViewModel(
    private val analytics: Analytics,
    private val filtersHandler: EquipmentFiltersHandler,
    private val equipmentBus: EquipmentBus,
    private val accountsModel: AccountsModel,
    private val accountChangeBus: AccountChangeBus,
    private val localStore: LocalStore,
    private val globalErrorHandler: ErrorHandler,
    private val exceptionTextProvider: ExceptionResourceProvider,
    private val alertHelper: BaseAlertHelper,
    private val crashReportService: CrashReportService,
    private val textProvider: EquipmentTextProvider,
    private val deepLinkHandler: SharedDeepLinkHandler,
    medalliaHelper: MedalliaHelper,
) : IssueReportViewModel(medalliaHelper) {

    /**
     * Contract from a deep link that waits for transactions. openEquipmentDetailsIfSet clears it
     * after one lookup, whether or not a match was found, and handleError clears it too.
     */
    private var contractDataToOpen: EquipmentListContractData? = null

    private var currentAccount: Account? = null
    /**
     * Set by a filter deep link. openDetailsIfNeeded clears it on its next run. It is also reset
     * when the link's contract is missing from the filters, or on error.
     */
    private var openDetailsOfOneEquipment = false
    /**
     * Armed by showLoadingState and cleared by displayError, so only the first error after each
     * Loading event reaches errorState.
     */
    private var showError = false

    private val _accountState = MutableStateFlow<AccountListItem?>(null)
    val accountState: StateFlow<AccountListItem?> = _accountState.asStateFlow()

    private val _isRefreshing = MutableStateFlow(false)
    val isRefreshing: StateFlow<Boolean> = _isRefreshing.asStateFlow()

    private val _manualRefresh = MutableStateFlow(false)
    val manualRefresh: StateFlow<Boolean> = _manualRefresh.asStateFlow()

    private val _errorState = MutableStateFlow<ReportableErrorViewData?>(null)
    val errorState: StateFlow<ReportableErrorViewData?> = _errorState.asStateFlow()

    private val _currentViewState = MutableStateFlow<EquipmentListUiState>(EquipmentListUiState.Default)
    val currentViewState: StateFlow<EquipmentListUiState> = _currentViewState.asStateFlow()

    private val _showNotValidLinkDialog = MutableStateFlow<String?>(null)
    val showNotValidLinkDialog: StateFlow<String?> = _showNotValidLinkDialog.asStateFlow()

    /**
     * A MutableSharedFlow with no replay, so an emission made while nothing collects is lost.
     */
    private val _navigateToRentTab = MutableSharedFlow<Unit>()
    val navigateToRentTab: SharedFlow<Unit> = _navigateToRentTab.asSharedFlow()

    /**
     * Buffered channels hold navigation events until the UI collects them, and each event goes to
     * one collector. The result of trySend is ignored, so an event is dropped if the buffer is
     * full.
     */
    private val _navigateToRentalDetails = Channel<String>(Channel.BUFFERED)
    val navigateToRentalDetails: Flow<String> = _navigateToRentalDetails.receiveAsFlow()

    private val _navigateToReservationDetails = Channel<String>(Channel.BUFFERED)
    val navigateToReservationDetails: Flow<String> = _navigateToReservationDetails.receiveAsFlow()

    val linkAccountFlow = MutableSharedFlow<NavigationFlowSourceScreen>()
    val reloadEquipments = MutableSharedFlow<MainDownloadArgs>()

    /**
     * Holds both bus subscriptions. It is cleared on every init and disposed in onCleared.
     */
    private var disposable = CompositeDisposable()
    val isUnAuthorizedEvent = MutableSharedFlow<Unit>()

    private var _isOcrPopupVisible = MutableStateFlow(false)
    var isOcrPopupVisible: StateFlow<Boolean> = _isOcrPopupVisible.asStateFlow()

    /**
     * Clearing first keeps repeated init calls from stacking bus subscriptions. Navigation data is
     * handled before subscribing, so a Success event already sees the pending deep link.
     */
    fun init(navigationData: NavigationData?) {
        disposable.clear()
        viewModelScope.launch {
            initOcrPopup()
            filtersHandler.init()
            handleEquipmentListModel(navigationData)
            subscribeToChangeAccount()
            subscribeToLoadEquipment()
            updateAccountData()
        }
    }

    fun parseDeepLink(url: String) = deepLinkHandler.parseDeepLink(url)

    /**
     * Each safe cast gives null when the data is not of that type, and the handlers below do
     * nothing on null.
     */
    fun handleEquipmentListModel(navigationData: NavigationData?) {
        val filterData = navigationData as? EquipmentListFilterData
        val contractData = navigationData as? EquipmentListContractData

        handleFiltersFromArguments(filterData)
        handleEquipmentContractFromArguments(contractData)
        retryDeepLinkAutoOpenIfTransactionsLoaded()
    }

    /**
     * Covers the case where transactions were loaded before this navigation, so no Success event
     * will come to trigger the deep link. A pending contract wins over the filter flag.
     */
    private fun retryDeepLinkAutoOpenIfTransactionsLoaded() {
        if (filtersHandler.getAllTransactions().isNotEmpty()) {
            if (contractDataToOpen != null) {
                openEquipmentDetailsIfSet(filtersHandler.filteredTransactions())
            } else if (openDetailsOfOneEquipment) {
                // setOpenDetailsFromDeepLink set refreshing to true, and showEquipmentResults
                // returns early while it is true, so it has to be lowered before the update.
                _isRefreshing.value = false
                updateFilteredTransactions()
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        disposable.dispose()
    }

    fun clearMessageDialog() {
        _showNotValidLinkDialog.value = null
    }

    fun isProductionAlert(): Boolean {
        return productionCheck()
    }

    private fun subscribeToLoadEquipment() {
        // Error events already marked consumed are skipped, so the same failure is not shown
        // twice.
        equipmentBus.subscribe { uiState ->
            when (uiState) {
                is EquipmentState.Error -> {
                    if (!uiState.consumed)
                        handleError(uiState.throwable)
                }
                is EquipmentState.Success -> onTransactionsSuccess(uiState.transactions)
                is EquipmentState.Loading -> showLoadingState(uiState.fromManualRefresh)
                EquipmentState.NoLinkedAccountFound -> showNoLinkedAccount()
            }
        }.run { disposable.add(this) }
    }

    /**
     * Raising refreshing holds back result rendering until a Success event or the retry path
     * lowers it again.
     */
    private fun setOpenDetailsFromDeepLink(openDetails: Boolean) {
        openDetailsOfOneEquipment = openDetails
        if (openDetails) {
            _isRefreshing.value = true
            _currentViewState.value = EquipmentListUiState.Default
        }
    }

    /**
     * Filters are cleared so that the contract lookup, which runs on the transaction list it is
     * given, is not hidden behind earlier category filters.
     */
    private fun setOpenEquipmentContractFromDeepLink(contractFilterData: EquipmentListContractData) {
        filtersHandler.onClearAllFilters()
        _currentViewState.value = EquipmentListUiState.Default
        contractDataToOpen = contractFilterData
    }

    /**
     * The type comes from the pending contract: RENTAL opens a rental and any other type is
     * treated as a reservation.
     */
    private fun openEquipmentDetailsIfSet(transactions: List<Transaction>) {
        contractDataToOpen?.run {
            _currentViewState.value = EquipmentListUiState.Default
            if (transactionType == TransactionType.RENTAL) openEquipmentRental(transactions)
            else openEquipmentReservation(transactions)
            contractDataToOpen = null
        }
    }

    /**
     * A rental matches when its id equals rentalId. If nothing matches, the dialog text is shown
     * instead of navigating.
     */
    private fun openEquipmentRental(transactions: List<Transaction>) {
        val contractId = contractDataToOpen!!.rentalId
        val rental = transactions.firstOrNull { it.id == contractId && it.transType == TransactionType.RENTAL }
        if (rental != null) {
            navigateToRental(rental.id)
        } else {
            _showNotValidLinkDialog.value = textProvider.noContractIdSubtitleText()
        }
    }

    private fun navigateToRental(contractId: String) {
        _navigateToRentalDetails.trySend(contractId)
    }

    private fun navigateToReservation(contractId: String) {
        _navigateToReservationDetails.trySend(contractId)
    }

    private fun navigateToEquipment(isReservation: Boolean, contractId: String) {
        if (isReservation) navigateToReservation(contractId)
        else navigateToRental(contractId)
    }

    /**
     * A reservation is matched by transId against contractId, but navigation uses that
     * transaction's id.
     */
    private fun openEquipmentReservation(transactions: List<Transaction>) {
        val reservation = transactions.firstOrNull {
            it.transId == contractDataToOpen!!.contractId &&
                it.transType == TransactionType.RESERVATION
        }
        if (reservation != null) {
            navigateToReservation(reservation.id)
        } else {
            _showNotValidLinkDialog.value = textProvider.noReservationMatchingSubtitleText()
        }
    }

    private fun productionCheck(): Boolean {
        return false
    }

    fun onGetRentingButtonClicked() {
        analytics.equipment.getRenting()
        viewModelScope.launch { _navigateToRentTab.emit(Unit) }
    }

    fun onLinkAccountButtonClicked() {
        analytics.equipment.linkAccount()
        viewModelScope.launch { linkAccountFlow.emit(sourceScreen()) }
    }

    /**
     * Depends on currentAccount, which is set in updateAccountData and in onTransactionsSuccess.
     */
    fun sourceScreen(): NavigationFlowSourceScreen {
        return if (!hasLinkedAccount()) {
            NavigationFlowSourceScreen.EquipmentNoAccount
        } else NavigationFlowSourceScreen.EquipmentWithAccount
    }

    /**
     * For a details deep link, old filters are cleared first, so only the categories carried by
     * the link apply.
     */
    private fun handleFiltersFromArguments(categoryFilters: EquipmentListFilterData?) {
        if (categoryFilters?.openDetailsFromDeepLink == true) {
            filtersHandler.onClearAllFilters()
        }
        categoryFilters?.filters?.run { filtersHandler.updateFilterCategories(this) }
        categoryFilters?.run {
            setOpenDetailsFromDeepLink(openDetailsFromDeepLink)
        }
    }

    private fun handleEquipmentContractFromArguments(contractData: EquipmentListContractData?) {
        contractData?.run {
            setOpenEquipmentContractFromDeepLink(this)
        }
    }

    /**
     * Refreshing is lowered first, or showEquipmentResults would return early. Filters get the new
     * list before the contract check and the filtered update, so both see fresh data. A pending
     * contract is looked up in the full result, not the filtered one.
     */
    private fun onTransactionsSuccess(result: List<Transaction>) {
        _isRefreshing.value = false
        analytics.equipmentList.loaded()
        currentAccount = accountsModel.getDefaultAccount()
        filtersHandler.setTransactionsAndEnableFilters(result)
        checkFiltersForContractFromLink(result)
        openEquipmentDetailsIfSet(result)
        updateFilteredTransactions()
    }

    fun allLoadedTransactions(): List<Transaction> = filtersHandler.getAllTransactions()

    /**
     * Any error drops the pending deep-link state and shows the no-data view. An unauthorized
     * error only emits the event and returns before the items are reset.
     */
    fun handleError(error: Throwable) {
        _isRefreshing.value = false
        _currentViewState.value = EquipmentListUiState.NoEquipmentData
        openDetailsOfOneEquipment = false
        contractDataToOpen = null

        // Only the auth check happens here. The other cases go through the handler callbacks, and
        // only the default case logs the exception to crash reporting.
        if (globalErrorHandler.isUnAuthorized(error)) {
            onUnauthorized()
            return
        }
        filtersHandler.resetItems()
        with(globalErrorHandler) {
            handle(
                error = error,
                errorMessageCallback = { message ->
                    displayError(message, false)
                },
                defaultErrorCallback = {
                    crashReportService.logException(error)
                    displayError(exceptionTextProvider.defaultMessage(), true)
                },
                noAccountErrorCallback = { onUnauthorized() },
                outOfNetworkErrorCallback = { displayError(exceptionTextProvider.getOutOfNetworkErrorMessage(), false) },
            )
        }
    }

    private fun onUnauthorized() {
        viewModelScope.launch { isUnAuthorizedEvent.emit(Unit) }
    }

    /**
     * When showError is not armed, the message is dropped. For example, two errors after one
     * Loading event show only the first.
     */
    private fun displayError(message: String, logged: Boolean) {
        if (showError) {
            _errorState.value =
                alertHelper.handleGlobalError(
                    message,
                    logged,
                )
        }
        showError = false
    }

    /**
     * A new load clears any shown error and re-arms the single error dialog.
     */
    private fun showLoadingState(fromManualRefresh: Boolean) {
        _isRefreshing.value = true
        _errorState.value = null
        showError = true
        _manualRefresh.value = fromManualRefresh
    }

    private fun showNoLinkedAccount() {
        _isRefreshing.value = false
        _errorState.value = null
        _currentViewState.value = EquipmentListUiState.NoLinkedAccount
    }

    /**
     * If the link's contract is missing from the filter data, the link categories are cleared and
     * the dialog shows the handler's error text. The flag is reset, so no details screen opens.
     */
    private fun checkFiltersForContractFromLink(listItems: List<Transaction>) {
        if (openDetailsOfOneEquipment) {
            val contractError = filtersHandler.getErrorTextIfNoContractIdInFilters(listItems)
            if (contractError != null) {
                filtersHandler.onClearFilterCategories()
                _showNotValidLinkDialog.value = contractError
                openDetailsOfOneEquipment = false
            }
        }
    }

    /**
     * Nothing renders while refreshing. An empty list counts as no data only without active
     * filters. An empty result under active filters still shows the Default view.
     */
    private fun showEquipmentResults(listItems: List<Transaction>) {
        if (_isRefreshing.value) return
        if (listItems.isEmpty() && !filtersHandler.hasActiveFilters.value && !_isRefreshing.value) {
            _currentViewState.value = EquipmentListUiState.NoEquipmentData
        } else {
            showEquipmentFoundView(listItems)
        }
    }

    fun updateFilteredTransactions() {
        showEquipmentResults(filtersHandler.filteredTransactions())
    }

    private fun showEquipmentFoundView(listItems: List<Transaction>) {
        _currentViewState.value = EquipmentListUiState.Default
        openDetailsIfNeeded(listItems)
    }

    /**
     * Opens details only when exactly one filtered item remains and it is a rental, so
     * isReservation is always false here. With 3 items, or a single reservation, nothing opens.
     * The flag is cleared in every case.
     */
    private fun openDetailsIfNeeded(listItems: List<Transaction>) {
        if (openDetailsOfOneEquipment) {
            when (listItems.size) {
                1 -> {
                    val equipment = listItems.first()
                    when (equipment.transType) {
                        TransactionType.RENTAL ->
                            navigateToEquipment(equipment.transType == TransactionType.RESERVATION, equipment.id)
                        else -> {}
                    }
                }
            }
        }
        openDetailsOfOneEquipment = false
    }

    /**
     * An unconsumed change reloads the account and then publishes a consumed copy. This handler
     * ignores that copy when it arrives again.
     */
    fun subscribeToChangeAccount() {
        accountChangeBus.subscribe {
            when (it) {
                AccountChangeState.Loading -> {}
                is AccountChangeState.AccountChangeData -> {
                    if (!it.consumed) {
                        updateAccountData()
                        accountChangeBus.publish(AccountChangeState.AccountChangeData(true))
                    }
                }
                is AccountChangeState.AccountChangeException -> handleError(it.error)
                is AccountChangeState.NoLinkedAccount -> showNoLinkedAccount()
            }
        }.run { disposable.add(this) }
    }

    fun hasLinkedAccount(): Boolean = currentAccount != null

    /**
     * With no default account, accountState becomes null and the screen switches to the
     * no-linked-account view.
     */
    private fun updateAccountData() {
        currentAccount = accountsModel.getDefaultAccount()
        _accountState.value = currentAccount?.mapToAccountListItem()
        if (currentAccount == null) {
            _currentViewState.value = EquipmentListUiState.NoLinkedAccount
        }
    }

    /**
     * Returns the matching transaction's equipmentId. It returns null when the item is null or
     * filtersHandler has no transaction for that id.
     */
    fun onOcrItemFound(equipmentData: OcrRecognizedItem?): String? {
        equipmentData?.run {
            val transaction = filtersHandler.getTransactionByEquipmentId(equipmentId)
            if (transaction != null) {
                return transaction.equipmentId
            }
        }
        return null
    }

    /**
     * Dismissal is stored in localStore, so initOcrPopup reads it on the next init.
     */
    fun onOcrPopupDismissed() {
        _isOcrPopupVisible.value = false
        localStore.hideOcrPopup()
    }

    private fun initOcrPopup() {
        _isOcrPopupVisible.value = localStore.isOcrPopupVisible()
    }

    /**
     * Any state other than Loading lowers refreshing, which lets showEquipmentResults render
     * again.
     */
    fun onUiStateChanged(state: UiState) {
        _isRefreshing.value = state is UiState.Loading
    }
}
