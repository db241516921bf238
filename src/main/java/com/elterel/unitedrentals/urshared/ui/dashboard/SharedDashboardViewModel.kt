/*
 * Turns account, configuration, filter, transaction and alert notifications into dashboard loads
 * and exposes the outcome as a UiState flow. Each load publishes Loading with the cached view data
 * and asks DashboardComposer for new view data. A success is stored in DashboardStateCache and
 * published as Content, and a failure becomes Error unless it counts as a cancellation. A new load
 * cancels the previous job first. The view model registers with five notifiers on creation and
 * unregisters in onCleared; sheet states and search queries pass straight through to the composer.
 */
package com.elterel.unitedrentals.urshared.ui.dashboard

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elterel.unitedrentals.urshared.analytics.Analytics
import com.elterel.unitedrentals.urshared.app.AccountChangeObserver
import com.elterel.unitedrentals.urshared.app.ApplicationService
import com.elterel.unitedrentals.urshared.app.ConfigurationChangeObserver
import com.elterel.unitedrentals.urshared.app.error.ErrorType
import com.elterel.unitedrentals.urshared.app.error.UrException
import com.elterel.unitedrentals.urshared.profile.service.AccountChangeNotifier
import com.elterel.unitedrentals.urshared.telematics.entity.TelematicsAlertType
import com.elterel.unitedrentals.urshared.telematics.service.AlertsInvalidationNotifier
import com.elterel.unitedrentals.urshared.telematics.service.AlertsInvalidationObserver
import com.elterel.unitedrentals.urshared.transactions.service.DashboardConfigurationChangeNotifier
import com.elterel.unitedrentals.urshared.transactions.service.TransactionInvalidationNotifier
import com.elterel.unitedrentals.urshared.transactions.service.TransactionInvalidationObserver
import com.elterel.unitedrentals.urshared.transactions.service.TransactionStateProvider
import com.elterel.unitedrentals.urshared.ui.da.UiState
import com.elterel.unitedrentals.urshared.ui.filter.FilterChangeNotifier
import com.elterel.unitedrentals.urshared.ui.filter.FilterChangeObserver
import com.elterel.unitedrentals.urshared.ui.filter.FilterStore
import com.elterel.unitedrentals.urshared.ui.filter.filterable.transaction.FilterableTransaction

import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/*
 * Checks if the exception is a cancellation exception.
 *
 * Two types of cancellation exception are recognized:
 *   1) java.util.concurrent.CancellationException
 *   2) UrException with errorType = ErrorType.REQUEST_CANCELLED
 */
fun Throwable.isCancellationException(): Boolean = this is CancellationException || (this is UrException && this.errorType == ErrorType.REQUEST_CANCELLED)

/**
 * Both functions compile to a static isCancellationException(Throwable) in the same file class, so
 * this one needs its own JVM name to avoid a signature clash.
 */
@JvmName("isCancellationExceptionOf")
fun isCancellationException(throwable: Throwable): Boolean = throwable.isCancellationException()

/**
 * The dashboard screen's state: composes the dashboard (DashboardComposer) for the current filters,
 * keeps the last composed view data in the state cache so a reload shows it while loading, and
 * composes again when the account, the dashboard configuration, the filters, the transactions or
 * the alerts change. The bottom sheets' states and search queries are the composer's.
 */
class SharedDashboardViewModel(
    private val dashboardComposer: DashboardComposer,
    private val stateCache: DashboardStateCache,
    private val accountChangeNotifier: AccountChangeNotifier,
    private val configurationChangeNotifier: DashboardConfigurationChangeNotifier,
    private val filterStore: FilterStore,
    private val filterChangeNotifier: FilterChangeNotifier,
    private val refreshDashboardUseCase: RefreshDashboardUseCase,
    private val applicationService: ApplicationService,
    private val transactionInvalidationNotifier: TransactionInvalidationNotifier,
    private val alertsInvalidationNotifier: AlertsInvalidationNotifier,
    private val transactionStateProvider: TransactionStateProvider,
    private val analytics: Analytics,
) : ViewModel(),
    AccountChangeObserver,
    ConfigurationChangeObserver,
    FilterChangeObserver,
    TransactionInvalidationObserver,
    AlertsInvalidationObserver {

    // The coroutine of the latest load; the coroutine refreshDashboard launches is not kept here.
    private var loadJob: Job? = null

    // Stays Initial until the first load publishes Loading.
    private val _uiState = MutableStateFlow<UiState>(UiState.Initial)
    val uiState: StateFlow<UiState> = _uiState.asStateFlow()

    // Private source; only onAccountChanged and onConfigurationChanged increment it.
    private val _smartBriefingResetRevision = MutableStateFlow(0L)
    /** Goes up whenever the smart briefing must start over (another account or configuration). */
    val smartBriefingResetRevision: StateFlow<Long> = _smartBriefingResetRevision.asStateFlow()

    // Read from the filter store on every access, so it never goes stale between loads.
    val filters: List<FilterableTransaction>
        get() = filterStore.currentFilters

    // These getters forward to the composer on each access, so the sheet flows are the composer's
    // own.
    val upcomingEquipmentSheetUiState: StateFlow<UiState> get() = dashboardComposer.upcomingEquipmentSheetUiState
    val equipmentAlertsSheetUiState: StateFlow<UiState> get() = dashboardComposer.equipmentAlertsSheetUiState
    val equipmentAlertCategorySheetUiState: StateFlow<UiState> get() = dashboardComposer.equipmentAlertCategorySheetUiState
    val smartBriefingEquipmentSheetUiState: StateFlow<UiState> get() = dashboardComposer.smartBriefingEquipmentSheetUiState
    val smartBriefingMissingPoSheetUiState: StateFlow<UiState> get() = dashboardComposer.smartBriefingMissingPoSheetUiState

    // Queries are stored in the composer; this view model only forwards them and starts no
    // dashboard load when one changes.
    var smartBriefingEquipmentSearchQuery: String
        get() = dashboardComposer.getSmartBriefingEquipmentSearchQuery()
        set(value) { dashboardComposer.setSmartBriefingEquipmentSearchQuery(value) }

    var smartBriefingMissingPoSearchQuery: String
        get() = dashboardComposer.getSmartBriefingMissingPoSearchQuery()
        set(value) { dashboardComposer.setSmartBriefingMissingPoSearchQuery(value) }

    var equipmentAlertCategorySearchQuery: String
        get() = dashboardComposer.getEquipmentAlertCategorySearchQuery()
        set(value) { dashboardComposer.setEquipmentAlertCategorySearchQuery(value) }

    // Each registration is undone in onCleared.
    init {
        accountChangeNotifier.registerViewModel(this)
        configurationChangeNotifier.registerViewModel(this)
        filterChangeNotifier.registerViewModel(this)
        transactionInvalidationNotifier.registerViewModel(this)
        alertsInvalidationNotifier.registerViewModel(this)
    }

    // A plain load with loadFreshData = false, as the filter and alert callbacks use.
    fun loadDashboard() = load(loadFreshData = false)

    /**
     * Pull to refresh (isRefresh) or a forced reload: the sheets show their last content while
     * loading, and the profile is reloaded first when it has no accounts yet.
     */
    fun refreshDashboard(isRefresh: Boolean = false) {
        // Runs before the refresh coroutine is launched, so it happens even if the refresh later
        // fails.
        dashboardComposer.resetCachedSheetData()
        // isRefresh reaches load as loadFreshData; the use case may first force a profile reload,
        // showing the cached view data as Loading meanwhile.
        viewModelScope.launch {
            refreshDashboardUseCase.execute(
                onStart = { _uiState.value = UiState.Loading(stateCache.loadFromCache()) },
                onLoadDashboard = { load(loadFreshData = isRefresh) },
                onError = { error -> showError(error) },
            )
        }
    }

    fun getSmartBriefingEquipmentSheetData() {
        dashboardComposer.composeSmartBriefingEquipmentSheet()
    }

    fun getSmartBriefingMissingPoSheetData() {
        dashboardComposer.composeSmartBriefingMissingPoSheet()
    }

    fun getEquipmentAlertCategorySheetData(category: String, searchQuery: String) {
        // The category comes from the sheet link as the alert type's name.
        val alertType = TelematicsAlertType.entries.firstOrNull { it.name == category } ?: return
        dashboardComposer.setEquipmentAlertCategorySheet(alertType, searchQuery)
    }

    private fun load(loadFreshData: Boolean) {
        // A newer load replaces a running one, so an older result never overwrites a newer one.
        loadJob?.cancel()
        // A cancellation failure from the replaced job is dropped in showError, so the replaced
        // load shows no error.
        loadJob = viewModelScope.launch {
            // Shows the last successful view data from the cache while composing; after an account
            // change the cache has been cleared.
            _uiState.value = UiState.Loading(stateCache.loadFromCache())
            // composeDashboard returns a Result; a success is cached before it is published, so
            // later Loading and Error states can show it.
            dashboardComposer.composeDashboard(
                filterableFilters = filterStore.currentFilters,
                loadFreshData = loadFreshData,
                onClearFilters = { filterStore.clearFilters() },
            ).onSuccess { viewData ->
                stateCache.saveToCache(viewData)
                _uiState.value = UiState.Content(viewData)
            }.onFailure { error -> showError(error) }
        }
    }

    private suspend fun showError(error: Throwable) {
        // Cancellations, whether from a replaced coroutine or a REQUEST_CANCELLED UrException,
        // leave the current state untouched.
        if (error.isCancellationException()) return
        // Errors that are not UrException are wrapped as UNKNOWN, so UiState.Error always carries
        // an UrException.
        val exception = error as? UrException ?: UrException(ErrorType.UNKNOWN, error)
        if (exception.errorType == ErrorType.SESSION_EXPIRED) {
            // Logs out but still publishes the error below.
            applicationService.logout()
        }
        // Error keeps the cached view data, so a failed reload can still show the last dashboard.
        _uiState.value = UiState.Error(exception, stateCache.loadFromCache())
    }

    override suspend fun onAccountChanged() {
        // Cleared so the next Loading state does not show the previous account's dashboard.
        stateCache.clearCache()
        // Incremented before reloading so the smart briefing starts over for the new account.
        _smartBriefingResetRevision.value++
        dashboardComposer.clearSmartBriefingSearchAndFilters()
        load(loadFreshData = false)
    }

    // Unlike an account change, the cache is kept, so the old dashboard stays visible during the
    // reload.
    override suspend fun onConfigurationChanged() {
        _smartBriefingResetRevision.value++
        load(loadFreshData = false)
    }

    // Filter callbacks ignore their argument; load reads the filters from filterStore itself.
    override suspend fun onFilterAdded(filter: FilterableTransaction) = load(loadFreshData = false)

    override suspend fun onFilterRemoved(filter: FilterableTransaction) = load(loadFreshData = false)

    override suspend fun onFiltersApplied(filters: List<FilterableTransaction>) = load(loadFreshData = false)

    // The only notifier callback that asks for fresh data.
    override suspend fun onTransactionsInvalidated() = load(loadFreshData = true)

    override suspend fun onAlertsInvalidated() = load(loadFreshData = false)

    override fun onCleared() {
        super.onCleared()
        // Cancels any running load before unregistering; ViewModel also cancels viewModelScope
        // when cleared.
        loadJob?.cancel()
        accountChangeNotifier.unregisterViewModel(this)
        configurationChangeNotifier.unregisterViewModel(this)
        filterChangeNotifier.unregisterViewModel(this)
        transactionInvalidationNotifier.unregisterViewModel(this)
        alertsInvalidationNotifier.unregisterViewModel(this)
    }
}
