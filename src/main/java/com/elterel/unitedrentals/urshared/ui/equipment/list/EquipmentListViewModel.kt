/*
 * Drives the equipment list screen: it asks EquipmentListComposer for the list, turns each result
 * into a Content, Empty, Loading or Error UiState, and saves the view data in
 * EquipmentListStateCache. The view model registers itself with four notifiers when it is created
 * and unregisters in onCleared, so filter, account, configuration and invalidation events call
 * back into it. loadEquipmentInternal, recomposeFromCache and silentRefreshEquipment each cancel
 * and replace the single loadJob, so the newest of them owns the state. refreshEquipment runs
 * outside loadJob through RefreshDashboardUseCase. The flags hasLoadedContent, pendingFreshLoad
 * and pendingFilterInput decide whether a change recomposes existing data, restarts a fresh load
 * or waits for the first load to succeed.
 */
package com.elterel.unitedrentals.urshared.ui.equipment.list

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elterel.unitedrentals.urshared.analytics.Analytics
import com.elterel.unitedrentals.urshared.app.AccountChangeObserver
import com.elterel.unitedrentals.urshared.app.ApplicationService
import com.elterel.unitedrentals.urshared.app.ConfigurationChangeObserver
import com.elterel.unitedrentals.urshared.app.error.ErrorType
import com.elterel.unitedrentals.urshared.app.error.UrException
import com.elterel.unitedrentals.urshared.app.navigation.LogoutReason
import com.elterel.unitedrentals.urshared.feature.accounts.entity.AccountId
import com.elterel.unitedrentals.urshared.feature.accounts.service.AccountsService
import com.elterel.unitedrentals.urshared.profile.service.AccountChangeNotifier
import com.elterel.unitedrentals.urshared.transactions.entity.FilterType
import com.elterel.unitedrentals.urshared.transactions.entity.Transaction
import com.elterel.unitedrentals.urshared.transactions.entity.TransactionFilterInput
import com.elterel.unitedrentals.urshared.transactions.service.DashboardConfigurationChangeNotifier
import com.elterel.unitedrentals.urshared.transactions.service.TransactionInvalidationNotifier
import com.elterel.unitedrentals.urshared.transactions.service.TransactionInvalidationObserver
import com.elterel.unitedrentals.urshared.transactions.service.TransactionState
import com.elterel.unitedrentals.urshared.transactions.service.TransactionStateProvider
import com.elterel.unitedrentals.urshared.ui.da.UiState
import com.elterel.unitedrentals.urshared.ui.dashboard.RefreshDashboardUseCase
import com.elterel.unitedrentals.urshared.ui.dashboard.isCancellationException
import com.elterel.unitedrentals.urshared.ui.filter.FilterChangeNotifier
import com.elterel.unitedrentals.urshared.ui.filter.FilterChangeObserver
import com.elterel.unitedrentals.urshared.ui.filter.FilterStore
import com.elterel.unitedrentals.urshared.ui.filter.toFilterableTransactions
import com.elterel.unitedrentals.urshared.ui.filter.filterable.transaction.ContractIdFilter
import com.elterel.unitedrentals.urshared.ui.filter.filterable.transaction.EquipmentFilter
import com.elterel.unitedrentals.urshared.ui.filter.filterable.transaction.FilterableTransaction
import com.elterel.unitedrentals.urshared.ui.filter.filterable.transaction.JobsiteFilter
import com.elterel.unitedrentals.urshared.ui.filter.filterable.transaction.OrderedByFilter
import com.elterel.unitedrentals.urshared.ui.filter.filterable.transaction.PurchaseOrderFilter
import com.elterel.unitedrentals.urshared.ui.filter.filterable.transaction.ServiceRequestFilter
import com.elterel.unitedrentals.urshared.ui.filter.filterable.transaction.StatusFilter
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Implements four observer interfaces; the matching notifiers call the overridden suspend
 * callbacks below once init has registered this instance.
 */
@Suppress("TooManyFunctions")
class EquipmentListViewModel(
    internal val equipmentListComposer: EquipmentListComposer,
    internal val equipmentListStateCache: EquipmentListStateCache,
    private val filterChangeNotifier: FilterChangeNotifier,
    private val accountChangeNotifier: AccountChangeNotifier,
    private val configurationChangeNotifier: DashboardConfigurationChangeNotifier,
    internal val filterStore: FilterStore,
    private val refreshDashboardUseCase: RefreshDashboardUseCase,
    private val applicationService: ApplicationService,
    private val transactionInvalidationNotifier: TransactionInvalidationNotifier,
    internal val accountsService: AccountsService,
    private val transactionStateProvider: TransactionStateProvider,
    private val analytics: Analytics,
) : ViewModel(), FilterChangeObserver, AccountChangeObserver, ConfigurationChangeObserver, TransactionInvalidationObserver {
    companion object {
        private const val SCOPE = "equipment_list"
    }

    /**
     * Backing state for the screen. It starts at Initial, which verifyAccountOrReload treats like
     * Loading and skips.
     */
    internal val _uiState = MutableStateFlow<UiState>(UiState.Initial)
    val uiState: StateFlow<UiState> = _uiState.asStateFlow()

    /**
     * Stays false until a load succeeds with something to show; handleError and onAccountChanged
     * set it back to false.
     */
    internal val _isSearchBarVisible = MutableStateFlow(false)
    val isSearchBarVisible: StateFlow<Boolean> = _isSearchBarVisible.asStateFlow()

    private val _searchQuery = MutableStateFlow("")
    val searchQuery: StateFlow<String> = _searchQuery.asStateFlow()
    /**
     * Plain copy of the query that the compose calls read. onSearchQueryChanged, clearAll,
     * clearAllAsync and onAccountChanged write it together with _searchQuery so the two stay
     * equal.
     */
    internal var currentSearchQuery: String = ""
    /**
     * The one tracked list load. loadEquipmentInternal, recomposeFromCache and
     * silentRefreshEquipment cancel it and store their new job here; refreshEquipment is not
     * tracked here.
     */
    internal var loadJob: Job? = null
    /**
     * Becomes true once a load, a refresh or a Loaded transaction state has produced data, and
     * decides whether query and filter changes recompose or run a full load. Only onAccountChanged
     * resets it.
     */
    internal var hasLoadedContent = false
    /**
     * Account whose data is on screen; verifyAccountOrReload compares it with the current default
     * account. Null before the first success and after an account change.
     */
    internal var lastLoadedAccountId: AccountId? = null

    /**
     * Filters queued by setPendingFilters before any content has loaded; the next successful
     * loadEquipmentInternal applies them once through setFilters and clears this field.
     */
    internal var pendingFilterInput: TransactionFilterInput? = null

    // Set when a fresh load is requested while no load is running; consumed by
    // the next loadEquipment() call.
    private var pendingFreshLoad = false

    /**
     * Read by shouldShowSearchBar so the bar stays visible when filters leave the list empty.
     */
    internal var hasActiveFilters = false

    /**
     * Registration happens at construction, so callbacks can arrive as soon as the object exists;
     * onCleared undoes each of the four registrations.
     */
    init {
        filterChangeNotifier.registerViewModel(this)
        accountChangeNotifier.registerViewModel(this)
        configurationChangeNotifier.registerViewModel(this)
        transactionInvalidationNotifier.registerViewModel(this)
        observeTransactionState()
    }

    /**
     * Mirrors the shared transaction state into local flags. Loaded marks content as loaded,
     * snapshots whether filters are active and records the account, but it leaves uiState alone;
     * the visible list comes only from the composer calls.
     */
    private fun observeTransactionState() {
        viewModelScope.launch {
            transactionStateProvider.state.collect { state ->
                when (state) {
                    is TransactionState.Loaded -> state.transactions.let { transactions ->
                        hasLoadedContent = true
                        hasActiveFilters = filterStore.currentFilters.isNotEmpty()
                        // Drops each transaction's cached row data, so no row keeps data composed
                        // for an earlier load.
                        transactions.forEach { transaction ->
                            transaction.cachedEquipmentRowData = null
                        }
                        // A failed account lookup stores null, which makes the next
                        // verifyAccountOrReload treat the account as changed.
                        lastLoadedAccountId = accountsService.getDefaultAccount().getOrNull()?.id
                    }

                    is TransactionState.Failed -> if (!_uiState.value.isContent() &&
                        !isCancellationException(state.error)
                    ) {
                        // A failure replaces the screen only when no content is showing, so a
                        // failed background update keeps the visible list; cancellations are
                        // ignored.
                        handleError(state.error)
                    }

                    is TransactionState.Initial -> Unit

                    is TransactionState.Loading -> Unit
                }
            }
        }
    }

    /**
     * A fresh load requested by setPendingFilters is consumed here once. Otherwise, a call made
     * while a load is running is dropped instead of restarting it.
     */
    fun loadEquipment() {
        val isFirstLoad = pendingFreshLoad
        pendingFreshLoad = false

        // Example: with pendingFreshLoad false and an active loadJob, the call returns here; with
        // pendingFreshLoad true, the running job is cancelled and a fresh one starts.
        if (!isFirstLoad && loadJob?.isActive == true) {
            return
        }

        loadEquipmentInternal(true, loadFreshData = isFirstLoad)
    }

    /**
     * Main load path. It cancels the previous loadJob, optionally clears the view cache, shows
     * Loading and asks the composer for the list. Failed Results and exceptions thrown outside the
     * Result both go to handleError.
     */
    @Suppress("TooGenericExceptionCaught")
    internal fun loadEquipmentInternal(
        showLoading: Boolean,
        loadFreshData: Boolean = false,
        allowCachedDataAfterError: Boolean = false,
    ) {
        // Cancelling first stops the previous load, so its result cannot overwrite this one.
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            try {
                // loadFreshData only empties EquipmentListStateCache; the composer call below
                // always receives loadFreshData = false.
                if (loadFreshData) {
                    equipmentListStateCache.clearCache()
                }

                showLoadingScreen(showLoading)

                // With showLoading false, an Error state survives showLoadingScreen and this check
                // returns early, keeping the retryable error. With showLoading true, the Error has
                // already been replaced by Loading.
                if (shouldKeepErrorForCachedLoad(allowCachedDataAfterError)) {
                    return@launch
                }

                // An Error state reaches this point only when allowCachedDataAfterError is true
                // and showLoading is false; the error is then swapped for Loading before
                // composing.
                if (_uiState.value is UiState.Error) {
                    _uiState.value = UiState.Loading(equipmentListComposer.composeLoading())
                }

                // The three lambdas are handed to the composer; each one launches its own
                // coroutine in viewModelScope, so cancelling loadJob does not cancel it.
                equipmentListComposer.composeEquipmentList(
                    loadFreshData = false,
                    searchQuery = currentSearchQuery,
                    onClearFilters = { clearFiltersAsync() },
                    onToggleServiceRequest = { toggleServiceRequestFilterAsync() },
                    onClearAll = { clearAllAsync() },
                )
                    .onSuccess { data ->
                        equipmentListStateCache.saveToCache(data.viewData)
                        // Recorded only after a success, so verifyAccountOrReload compares against
                        // the account whose data is shown.
                        lastLoadedAccountId = accountsService.getDefaultAccount().getOrNull()?.id
                        hasLoadedContent = true
                        _isSearchBarVisible.value = shouldShowSearchBar(data.transactions)
                        // A successful but empty list becomes Empty rather than Error and still
                        // carries its view data.
                        _uiState.value = if (data.transactions.isNotEmpty()) {
                            UiState.Content(data.viewData)
                        } else {
                            UiState.Empty(data.viewData)
                        }

                        // Pending filters apply only after content exists; setFilters replaces the
                        // whole filter set with them.
                        val pendingFilters = pendingFilterInput
                        if (pendingFilters != null) {
                            pendingFilterInput = null
                            setFilters(pendingFilters)
                        }
                    }.onFailure { error ->
                        handleError(error)
                    }
            } catch (e: Exception) {
                // Catch exceptions thrown outside the Result
                handleError(e)
            }
        }
    }

    /**
     * Returns true when the load should stop and leave an error on screen. This happens only when
     * allowCachedDataAfterError is false: an existing Error is kept, and a non-cancellation
     * failure in the shared transaction state is shown through handleError. In every other case,
     * including a cancelled shared load, the load goes on.
     */
    internal suspend fun shouldKeepErrorForCachedLoad(allowCachedDataAfterError: Boolean): Boolean {
        if (!allowCachedDataAfterError) {
            if (_uiState.value is UiState.Error) {
                return true // Non-refresh load: preserve retryable error, don't replace it
            }
            // Reads only the current value of the shared state; it does not wait for that state to
            // change.
            val failed = transactionStateProvider.state.value as? TransactionState.Failed
            if (failed != null) {
                if (isCancellationException(failed.error)) {
                    return false // Cancellation is not an error — allow the load to proceed
                }
                handleError(failed.error)
                return true
            }
        }
        return false
    }

    /**
     * Does not rebuild the loading view while Loading is already shown, so repeated calls leave
     * the existing one in place.
     */
    internal fun showLoadingScreen(showLoadingAnimation: Boolean) {
        if (showLoadingAnimation && _uiState.value !is UiState.Loading) {
            _uiState.value = UiState.Loading(equipmentListComposer.composeLoading())
        }
    }

    /**
     * Every error screen is set here. An error that is not a UrException is wrapped with
     * ErrorType.UNKNOWN. SESSION_EXPIRED logs out instead of showing an error.
     */
    internal suspend fun handleError(error: Throwable) {
        // The wrapping happens first, but the cancellation check below reads the original error.
        val urError = error as? UrException ?: UrException(ErrorType.UNKNOWN, error)
        // Cancellation exceptions are never surfaced as an error state.
        if (isCancellationException(error)) return
        if (logoutWhenSessionExpired(urError.errorType)) {
            return
        }
        // The search bar is hidden on every error screen, whatever the query or filters are.
        _isSearchBarVisible.value = false

        // The retry action runs refreshEquipment with the loading view, which passes true as the
        // composer's first argument rather than going through loadEquipmentInternal.
        val errorState = equipmentListComposer.composeErrorState(error) {
            refreshEquipment(true)
        }
        _uiState.value = UiState.Error(urError, errorState)
    }

    /**
     * Returns true when the logout path has handled the error, so handleError stops without
     * setting an error state.
     */
    private suspend fun logoutWhenSessionExpired(errorType: ErrorType): Boolean = if (errorType == ErrorType.SESSION_EXPIRED) {
        applicationService.logout(LogoutReason.SESSION_EXPIRED)
        true
    } else {
        false
    }

    /**
     * Runs through RefreshDashboardUseCase, which receives three callbacks. It is not stored in
     * loadJob, so the other loads do not cancel it and it does not cancel them. Unlike
     * loadEquipmentInternal, it passes true as the composer's first argument and does not update
     * lastLoadedAccountId.
     */
    fun refreshEquipment(showLoading: Boolean) {
        viewModelScope.launch {
            refreshDashboardUseCase.execute(
                onRefresh = {
                    if (showLoading) {
                        _uiState.value = UiState.Loading(equipmentListComposer.composeLoading())
                    }
                    equipmentListComposer.composeEquipmentList(
                        true,
                        currentSearchQuery,
                        onClearFilters = { clearFiltersAsync() },
                        onToggleServiceRequest = { toggleServiceRequestFilterAsync() },
                        onClearAll = { clearAllAsync() },
                    )
                        .onSuccess { data ->
                            equipmentListStateCache.saveToCache(data.viewData)
                            hasLoadedContent = true
                            _isSearchBarVisible.value = shouldShowSearchBar(data.transactions)
                            _uiState.value = if (data.transactions.isNotEmpty()) {
                                UiState.Content(data.viewData)
                            } else {
                                UiState.Empty(data.viewData)
                            }
                        }.onFailure { error ->
                            handleError(error)
                        }
                },
                onStartRefreshing = {
                    _uiState.update { current ->
                        when (current) {
                            is UiState.Content ->
                                current.withIsRefreshing(true)

                            else ->
                                if (showLoading) {
                                    // Content stays on screen with its refreshing flag set; any
                                    // other state becomes Loading only when showLoading is true
                                    // and is otherwise kept as is.
                                    UiState.Loading(equipmentListComposer.composeLoading())
                                } else {
                                    current
                                }
                        }
                    }
                },
                onStopRefreshing = {
                    _uiState.update { current ->
                        (current as? UiState.Content)?.withIsRefreshing(false) ?: current
                    }
                },
            )
        }
    }

    /**
     * An equal query is ignored, so typing the same text twice recomposes once. After content has
     * loaded, the list is recomposed; before that, a full load with the loading view runs.
     */
    fun onSearchQueryChanged(query: String) {
        if (currentSearchQuery == query) return
        currentSearchQuery = query
        _searchQuery.value = query

        if (hasLoadedContent) {
            recomposeFromCache()
            return
        }

        loadEquipmentInternal(true)
    }

    /**
     * Rebuilds the list for the current query through the composer's recompose path and replaces
     * loadJob. A null result falls back to a full load without the loading view.
     */
    @Suppress("TooGenericExceptionCaught")
    internal fun recomposeFromCache() {
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            try {
                val cacheResult = equipmentListComposer.recomposeEquipmentList(
                    currentSearchQuery,
                    onClearFilters = { clearFiltersAsync() },
                    onToggleServiceRequest = { toggleServiceRequestFilterAsync() },
                    onClearAll = { clearAllAsync() },
                )
                if (cacheResult == null) {
                    // This nested call cancels the job it runs in and stores a new loadJob;
                    // nothing else in this coroutine runs after it.
                    loadEquipmentInternal(false)
                } else {
                    cacheResult
                        .onSuccess { data ->
                            equipmentListStateCache.saveToCache(data.viewData)
                            _isSearchBarVisible.value = shouldShowSearchBar(data.transactions)
                            _uiState.value = if (data.transactions.isNotEmpty()) {
                                UiState.Content(data.viewData)
                            } else {
                                UiState.Empty(data.viewData)
                            }
                        }.onFailure { error: Throwable ->
                            handleError(error)
                        }
                }
            } catch (e: Exception) {
                handleError(e)
            }
        }
    }

    /**
     * Only updates filterStore; this method starts no load itself.
     */
    fun clearFilters() {
        filterStore.clearFilters()
    }

    /**
     * Launched form of clearFilters, passed to the composer as the clear-filters callback.
     */
    internal fun clearFiltersAsync() {
        viewModelScope.launch {
            filterStore.clearFilters()
        }
    }

    /**
     * Resets both query values directly instead of calling onSearchQueryChanged, so the query
     * change alone starts no recompose; only filterStore is asked to clear.
     */
    fun clearAll() {
        currentSearchQuery = ""
        _searchQuery.value = ""
        filterStore.clearFilters()
    }

    /**
     * Launched form of clearAll, passed to the composer as the clear-all callback.
     */
    internal fun clearAllAsync() {
        viewModelScope.launch {
            currentSearchQuery = ""
            _searchQuery.value = ""
            filterStore.clearFilters()
        }
    }

    /**
     * The add and remove methods below pass straight through to filterStore and start no load
     * here.
     */
    fun addFilter(filter: FilterableTransaction) {
        filterStore.addFilter(filter)
    }

    fun addFilters(filters: List<FilterableTransaction>) {
        filterStore.addFilters(filters)
    }

    fun removeFilter(filter: FilterableTransaction) {
        filterStore.removeFilter(filter)
    }

    fun removeFilterByType(type: FilterType) {
        filterStore.removeFilterByType(type)
    }

    fun getFilters(): List<FilterableTransaction> = filterStore.currentFilters

    /**
     * Acts on the first filter of type SERVICE_REQUEST: it removes that filter if one exists, and
     * otherwise adds one with hasServiceRequest = true. Example: a store holding only a STATUS
     * filter gains a ServiceRequestFilter, and a second call removes it.
     */
    fun toggleServiceRequestFilter() {
        val existing = filterStore.currentFilters.find { it.type() == FilterType.SERVICE_REQUEST }
        if (existing != null) {
            filterStore.removeFilter(existing)
        } else {
            filterStore.addFilter(ServiceRequestFilter(hasServiceRequest = true))
        }
    }

    /**
     * Launched form of the toggle, passed to the composer as the service-request callback.
     */
    internal fun toggleServiceRequestFilterAsync() {
        viewModelScope.launch {
            toggleServiceRequestFilter()
        }
    }

    /**
     * Clears all existing filters and sets only the filters from [input].
     * Use this for complete filter replacement (e.g., user changes their filter selection).
     */
    fun setFilters(input: TransactionFilterInput) {
        // Unlike setFiltersAndLoad, this starts no load and does not touch hasActiveFilters.
        val filters = input.toFilterableTransactions()
        filterStore.setFilters(filters)
    }

    /**
     * Sets filters from [input] and immediately triggers data refresh.
     *
     * [TransactionFilterInput.merge] controls whether existing filters are preserved or fully replaced
     * by the incoming [input]. See [TransactionFilterInput.merge] for details.
     */
    fun setFiltersAndLoad(input: TransactionFilterInput) {
        val newFilters = input.toFilterableTransactions()
        // With merge on, an existing filter of any incoming type is dropped, so the incoming
        // filter replaces it.
        val incomingTypes = newFilters.map { it.type() }.toSet()

        // Determine which filter types to clear based on input content
        val typesToClear = mutableSetOf<FilterType>()
        // Status and service-request filters exclude each other: a non-empty status drops a kept
        // SERVICE_REQUEST filter, and hasServiceRequest drops a kept STATUS filter.
        if (input.status.isNotEmpty()) typesToClear.add(FilterType.SERVICE_REQUEST)
        if (input.hasServiceRequest) typesToClear.add(FilterType.STATUS)

        // Example with merge true: the current filters have a type A and SERVICE_REQUEST, and the
        // input has a non-empty status whose converted filters are of type STATUS. SERVICE_REQUEST
        // is cleared, A is kept, and the store receives A followed by the new filters. With merge
        // false, only the incoming filters remain.
        val filtersToPreserve = if (input.merge) {
            filterStore.currentFilters.filter { filter ->
                val type = filter.type()
                type !in typesToClear && type !in incomingTypes
            }
        } else {
            emptyList()
        }

        filterStore.setFilters(filtersToPreserve + newFilters, notifyApplied = true)
        // Set before the load is launched, so the load's shouldShowSearchBar call already sees the
        // new value.
        hasActiveFilters = filtersToPreserve.isNotEmpty() || newFilters.isNotEmpty()

        // Not a fresh load, so EquipmentListStateCache keeps its contents; the call still cancels
        // any running load.
        loadEquipmentInternal(true, loadFreshData = false)
    }

    /**
     * Queues a filter set to be applied once the first load completes.
     * For an already-loaded ViewModel, applies filters immediately and triggers a reload.
     */
    fun setPendingFilters(input: TransactionFilterInput) {
        // Once content exists, the filters replace the store's set at once and a fresh load runs;
        // before that, they are queued.
        if (hasLoadedContent) {
            val filters = input.toFilterableTransactions()
            hasActiveFilters = filters.isNotEmpty()
            filterStore.setFilters(filters, notifyApplied = true)
            loadEquipmentInternal(true, loadFreshData = true)
        } else {
            // The filter is applied via pendingFilterInput once a load succeeds.
            // An active load is restarted as a fresh load; otherwise the next
            // loadEquipment() call performs a fresh load.
            pendingFilterInput = input
            // Restarting turns the running load into a fresh one; the queued filters still apply
            // only when it succeeds.
            if (loadJob?.isActive == true) {
                loadEquipmentInternal(true, loadFreshData = true)
                return
            }
            // With no load running, the next loadEquipment call consumes this flag, bypasses its
            // running-load check and clears the cache.
            pendingFreshLoad = true
        }
    }

    /**
     * Reloads only when the default account differs from the one whose data is shown. Example:
     * lastLoadedAccountId is null after a failed lookup, the default account is found and the
     * screen shows Content, so onAccountChanged runs.
     */
    fun verifyAccountOrReload() {
        viewModelScope.launch {
            val currentAccountId = accountsService.getDefaultAccount().getOrNull()?.id ?: return@launch
            val lastLoaded = lastLoadedAccountId
            if (currentAccountId == lastLoaded) return@launch

            val currentState = _uiState.value
            // Loading and Initial are skipped, so no reload starts while a load is in progress or
            // before the first one.
            if (currentState is UiState.Loading || currentState is UiState.Initial) return@launch

            // Account changed and data is stale — trigger full reload.
            // Uses the full onAccountChanged() path to reset state so
            // the first post-switch load is treated as a fresh load.
            onAccountChanged()
        }
    }

    /**
     * Returns the raw value of the account id; it is null before any successful load and after an
     * account change.
     */
    fun getLastLoadedAccountId(): String? = lastLoadedAccountId?.value

    override suspend fun onTransactionsInvalidated() {
        silentRefreshEquipment()
    }

    @Suppress("TooGenericExceptionCaught")
    private fun silentRefreshEquipment() {
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            // Captured before Loading is shown, so a failure can restore the exact previous state.
            val previousState = _uiState.value
            _uiState.value = UiState.Loading(equipmentListComposer.composeLoading())
            try {
                val result = equipmentListComposer.composeEquipmentList(
                    loadFreshData = false,
                    searchQuery = currentSearchQuery,
                    onClearFilters = { clearFiltersAsync() },
                    onToggleServiceRequest = { toggleServiceRequestFilterAsync() },
                    onClearAll = { clearAllAsync() },
                )
                if (result.isSuccess) {
                    val data = result.getOrThrow()
                    equipmentListStateCache.saveToCache(data.viewData)
                    hasLoadedContent = true
                    _isSearchBarVisible.value = shouldShowSearchBar(data.transactions)
                    _uiState.value = if (data.transactions.isNotEmpty()) {
                        UiState.Content(data.viewData)
                    } else {
                        UiState.Empty(data.viewData)
                    }
                } else {
                    _uiState.value = previousState
                }
            } catch (e: Exception) {
                if (!isCancellationException(e)) {
                    _uiState.value = previousState
                }
            }
        }
    }

    /**
     * Cancels the running load, clears the view cache, the query, the flags and the recorded
     * account, then starts a fresh load with the loading view. Because hasLoadedContent is false,
     * search and filter changes take the full-load paths until that load succeeds.
     */
    override suspend fun onAccountChanged() {
        // Cancel any in-flight load immediately
        loadJob?.cancel()
        loadJob = null

        // Reset all state before launching the reload.
        equipmentListStateCache.clearCache()
        currentSearchQuery = ""
        _searchQuery.value = ""
        hasLoadedContent = false
        hasActiveFilters = false
        lastLoadedAccountId = null
        _isSearchBarVisible.value = false

        loadEquipmentInternal(true, loadFreshData = true)
    }

    /**
     * Clears the view cache and then goes through loadEquipment, so a load that is already running
     * and not marked fresh is left to finish instead of being restarted.
     */
    override suspend fun onConfigurationChanged() {
        equipmentListStateCache.clearCache()
        loadEquipment()
    }

    override suspend fun onFilterAdded(filter: FilterableTransaction) {
        handleFilterAnalytics(filter)
    }

    override suspend fun onFilterRemoved(filter: FilterableTransaction) {
        // No analytics for removals
    }

    /**
     * Handles analytics tracking for each filter type selection.
     */
    private fun handleFilterAnalytics(filter: FilterableTransaction) {
        // Each listed filter class maps to one equipmentList event; a filter of any other class
        // records nothing.
        when (filter) {
            is StatusFilter -> analytics.equipmentList.filterStatus()
            is OrderedByFilter -> analytics.equipmentList.filterOrderedBy()
            is JobsiteFilter -> analytics.equipmentList.filterJobsite()
            is PurchaseOrderFilter -> analytics.equipmentList.filterPurchaseOrder()
            is EquipmentFilter -> analytics.equipmentList.filterEquipment()
            is ContractIdFilter -> analytics.equipmentList.filterContractId()
            is ServiceRequestFilter -> analytics.equipmentList.filterServiceRequest()
        }
    }

    /**
     * While the first load is still running, this returns after updating hasActiveFilters.
     * Otherwise it clears the view cache, shows Loading and either recomposes (after content has
     * loaded) or starts a load.
     */
    override suspend fun onFiltersApplied(filters: List<FilterableTransaction>) {
        hasActiveFilters = filters.isNotEmpty()

        if (!hasLoadedContent && loadJob?.isActive == true) {
            return
        }

        // Check whether cached data existed before the cache is cleared.
        val hadCacheBeforeClear = equipmentListStateCache.loadFromCache() != null

        equipmentListStateCache.clearCache()

        // Show loading immediately so the UI reflects the in-progress fetch.
        _uiState.value = UiState.Loading(equipmentListComposer.composeLoading())

        // Once content has loaded, recomposeFromCache replaces loadJob and falls back to a full
        // load if the composer returns nothing to recompose.
        if (hasLoadedContent) {
            recomposeFromCache()
        } else {
            // Before the first load, skip the loading animation if data was already cached.
            loadEquipmentInternal(!hadCacheBeforeClear)
        }
    }

    /**
     * True when there are rows, a non-blank query or active filters, so an empty result caused by
     * a search or a filter still shows the bar. Example: no rows, a query of two spaces and no
     * filters gives false; no rows with the query "drill" gives true.
     */
    internal fun shouldShowSearchBar(transactions: List<Transaction>): Boolean {
        if (transactions.isNotEmpty() || currentSearchQuery.isNotBlank() || hasActiveFilters) {
            return true
        }
        return false
    }

    /**
     * Cancels the load, undoes the four registrations made in init and clears the cached row data
     * on every transaction that filterStore holds.
     */
    override fun onCleared() {
        super.onCleared()
        loadJob?.cancel()
        filterChangeNotifier.unregisterViewModel(this)
        accountChangeNotifier.unregisterViewModel(this)
        configurationChangeNotifier.unregisterViewModel(this)
        transactionInvalidationNotifier.unregisterViewModel(this)

        // Clear cached equipment row data
        filterStore.availableTransactions.forEach {
            it.cachedEquipmentRowData = null
        }
    }
}
