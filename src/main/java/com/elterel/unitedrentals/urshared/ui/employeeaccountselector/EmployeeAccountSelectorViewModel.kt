/*
 * Backs an employee account picker: it holds the search text, filter choices and sort order as
 * StateFlows, runs account loads, searches and refreshes off the main thread, and publishes the
 * composed view data through uiState. loadAccounts, search and refresh all share one job slot, so
 * starting one cancels any request still running. On success each stores the returned accounts and
 * lists, records the filters that produced them as last confirmed, and caches the view. On failure
 * each rolls the filter flows back to those confirmed values and shows an error over the cached or
 * a default view. Favourite toggles update the screen at once and leave persisting to a
 * per-account reconciler guarded by a mutex, which reverts the screen if the last wish fails to
 * save.
 */
package com.elterel.unitedrentals.urshared.ui.employeeaccountselector

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elterel.unitedrentals.urshared.analytics.AccountSwitchSource
import com.elterel.unitedrentals.urshared.analytics.Analytics
import com.elterel.unitedrentals.urshared.app.AccountChangeObserver
import com.elterel.unitedrentals.urshared.app.LogLevel
import com.elterel.unitedrentals.urshared.app.SharedLogger
import com.elterel.unitedrentals.urshared.app.error.ErrorType
import com.elterel.unitedrentals.urshared.app.error.UrException
import com.elterel.unitedrentals.urshared.app.utils.deeplink.feature.AccountSelectorDeepLink
import com.elterel.unitedrentals.urshared.app.utils.deeplink.feature.EmployeeAccountSelectorDeepLink
import com.elterel.unitedrentals.urshared.feature.accounts.entity.Account
import com.elterel.unitedrentals.urshared.feature.accounts.entity.AccountId
import com.elterel.unitedrentals.urshared.feature.accounts.entity.AccountSearchQuery
import com.elterel.unitedrentals.urshared.feature.accounts.service.AccountsService
import com.elterel.unitedrentals.urshared.featureflags.entity.FeatureFlag
import com.elterel.unitedrentals.urshared.featureflags.usecase.CheckFeatureAvailabilityUseCase
import com.elterel.unitedrentals.urshared.profile.service.AccountChangeNotifier
import com.elterel.unitedrentals.urshared.region.DeviceCountryProvider
import com.elterel.unitedrentals.urshared.ui.da.UiState
import com.elterel.unitedrentals.urshared.ui.employeeaccountselector.filter.CountryFilterItem
import com.elterel.unitedrentals.urshared.ui.employeeaccountselector.filter.StateFilterItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Implements AccountChangeObserver so the notifier it registers with at construction can call
 * onAccountChanged.
 */
class EmployeeAccountSelectorViewModel(
    internal val composer: EmployeeAccountSelectorComposer,
    private val stateCache: EmployeeAccountSelectorStateCache,
    private val accountsService: AccountsService,
    private val accountChangeNotifier: AccountChangeNotifier,
    private val logger: SharedLogger,
    private val analytics: Analytics,
    private val deviceCountryProvider: DeviceCountryProvider,
    private val checkFeatureAvailabilityUseCase: CheckFeatureAvailabilityUseCase
) : ViewModel(), AccountChangeObserver {

    /**
     * Starts as Initial, becomes Loading when each request starts, then Content or Error. A
     * favourite recomposition can also set Content, and clearCache resets it to Initial.
     */
    private val _uiState = MutableStateFlow<UiState>(UiState.Initial)
    val uiState: StateFlow<UiState> = _uiState.asStateFlow()

    /**
     * Holds the snapshot every request reads: query, selected filter, advanced filters, selection
     * order and sort. searchQuery, selectedFilter and sortOrder are separate copies, so each
     * writer updates both to keep them equal.
     */
    private val _filterState = MutableStateFlow(EmployeeAccountSelectorFilterState())
    val filterState: StateFlow<EmployeeAccountSelectorFilterState> = _filterState.asStateFlow()

    private val _searchQuery = MutableStateFlow("")
    val searchQuery: StateFlow<String> = _searchQuery.asStateFlow()

    private val _selectedFilter = MutableStateFlow<AccountFilterType?>(null)
    val selectedFilter: StateFlow<AccountFilterType?> = _selectedFilter.asStateFlow()

    /**
     * Set by changeAccount before the service call, and by a successful loadAccounts when its
     * result resolved an account.
     */
    internal val _selectedAccountId = MutableStateFlow<AccountId?>(null)
    val selectedAccountId: StateFlow<AccountId?> = _selectedAccountId.asStateFlow()

    /**
     * Changed only by the two sort links, clearAllFilters, clearCache and onAccountChanged.
     */
    internal val _sortOrder = MutableStateFlow(AccountSortOrder.BY_NAME)
    val sortOrder: StateFlow<AccountSortOrder> = _sortOrder.asStateFlow()

    /**
     * Replaced wholesale by each successful request, and changed in place by toggleFavourite and
     * by the revert after a failed save.
     */
    internal val _favouriteAccountIds = MutableStateFlow<Set<AccountId>>(emptySet())
    val favouriteAccountIds: StateFlow<Set<AccountId>> = _favouriteAccountIds.asStateFlow()

    /**
     * The one running load, search or refresh. Cancelling it before starting another stops a slow,
     * stale result from overwriting a newer one.
     */
    private var loadJob: Job? = null

    /**
     * Accounts from the last successful request. The composer uses them to rebuild the view after
     * a favourite change, and the reconciler uses them when saving a favourite.
     */
    private var accountsCache: Map<AccountId, Account> = emptyMap()

    /**
     * Read only when the view is rebuilt after a favourite change, so that rebuild shows the same
     * list the last request produced.
     */
    private var recentlyUsedAccountIds: List<AccountId> = emptyList()

    private var searchResultAccountIds: Set<AccountId> = emptySet()

    /**
     * Filters of the last successful request. A failed request restores these so the visible
     * filters match the data still shown. The search query and sort order are not rolled back.
     */
    private var lastConfirmedSelectedFilter: AccountFilterType? = null
    private var lastConfirmedAdvancedFilters: AdvancedSearchFilters = AdvancedSearchFilters()
    private var lastConfirmedFilterSelectionOrder: List<String> = emptyList()

    /**
     * Stops searchStart analytics from firing twice in one search session. It is reset when the
     * query goes blank, when a search finishes and on each full reset.
     */
    private var searchStarted = false

    /**
     * Guards both maps. desiredFavourites holds each account's latest requested state that is not
     * yet saved, and reconcilerActive is true while a reconcileFavourite loop owns that account.
     */
    private val reconcilerMutex = Mutex()
    private val desiredFavourites = mutableMapOf<AccountId, Boolean>()
    private val reconcilerActive = mutableMapOf<AccountId, Boolean>()

    init {
        // Registration is undone in onCleared; without that the notifier would keep calling a
        // cleared ViewModel.
        accountChangeNotifier.registerViewModel(this)
    }

    fun loadAccounts() {
        // Cancelling first ensures at most one request writes results.
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            _uiState.value = UiState.Loading()
            // The filter snapshot is taken once, so edits made while the request runs don't change
            // what it loads or what gets recorded as confirmed.
            val currentFilterState = _filterState.value
            val hasUserFilters = currentFilterState.advancedFilters.hasFilters ||
                currentFilterState.searchQuery.isNotBlank() ||
                currentFilterState.selectedFilter != null

            // The work runs on Dispatchers.Default. The state writes below happen back in the
            // launching coroutine after it returns.
            val result = withContext(Dispatchers.Default) {
                loadAccountsResult(hasUserFilters, currentFilterState)
            }
            result.onSuccess { loadResult ->
                        logger.log(LogLevel.DEBUG, "EmployeeAccountSelectorVM", "loadAccounts SUCCESS - favouriteAccountIds: ${loadResult.favouriteAccountIds.map { it.value }}, accountsCache size: ${loadResult.accountsCache.size}")

                        // Fields are assigned before Content is published, so a favourite toggle
                        // right after sees the new accounts and lists.
                        _favouriteAccountIds.value = loadResult.favouriteAccountIds
                        accountsCache = loadResult.accountsCache
                        recentlyUsedAccountIds = loadResult.recentlyUsedAccountIds
                        searchResultAccountIds = loadResult.searchResultAccountIds
                        // An existing selection is kept when the result resolved no account.
                        loadResult.resolvedAccountId?.let { _selectedAccountId.value = it }

                        lastConfirmedSelectedFilter = currentFilterState.selectedFilter
                        lastConfirmedAdvancedFilters = currentFilterState.advancedFilters
                        lastConfirmedFilterSelectionOrder = currentFilterState.filterSelectionOrder

                        // Only a full load clears the cache before saving; search and refresh save
                        // over what is there.
                        stateCache.clearCache()
                        stateCache.saveToCache(loadResult.viewData)
                        _uiState.value = UiState.Content(loadResult.viewData)
            }.onFailure { throwable ->
                logger.log(LogLevel.ERROR, "EmployeeAccountSelectorVM", "loadAccounts FAILED: ${throwable.message}", throwable)

                // A failure that is not already a UrException is wrapped with ErrorType.UNKNOWN,
                // so the Error state always carries a UrException.
                val exception = throwable as? UrException ?: UrException(ErrorType.UNKNOWN, throwable)

                // Rollback: a filter the user picked for this failed request is undone, so the UI
                // does not show a filter whose results never arrived.
                _selectedFilter.value = lastConfirmedSelectedFilter
                _filterState.update {
                    it.copy(
                        selectedFilter = lastConfirmedSelectedFilter,
                        advancedFilters = lastConfirmedAdvancedFilters,
                        filterSelectionOrder = lastConfirmedFilterSelectionOrder
                    )
                }

                // The error screen keeps showing the last cached view. Only when nothing is cached
                // is a default empty view built from the current selection, favourites, accounts
                // and confirmed filters.
                val defaultState = stateCache.loadFromCache()
                    ?: composer.composeDefaultEmptyState(
                        _selectedAccountId.value,
                        _favouriteAccountIds.value,
                        accountsCache,
                        lastConfirmedAdvancedFilters,
                        lastConfirmedFilterSelectionOrder
                    )

                _uiState.value = UiState.Error(exception, defaultState)
            }
        }
    }

    /**
     * Same flow as loadAccounts, with four differences: it keeps the cache before saving, never
     * changes the selected account, reports search analytics, and ends the search session.
     */
    fun search() {
        loadJob?.cancel()

        loadJob = viewModelScope.launch {

            // Loading replaces whatever was shown until the result arrives.
            _uiState.value = UiState.Loading()
            val currentFilterState = _filterState.value
            val hasUserFilters = currentFilterState.advancedFilters.hasFilters ||
                currentFilterState.searchQuery.isNotBlank() ||
                currentFilterState.selectedFilter != null

            // hasUserFilters is true when any advanced filter, a non-blank query or a quick filter
            // is set.
            val result = withContext(Dispatchers.Default) {
                searchAccountsResult(hasUserFilters, currentFilterState)
            }
            result.onSuccess { searchResult ->
                        _favouriteAccountIds.value = searchResult.favouriteAccountIds
                        accountsCache = searchResult.accountsCache
                        recentlyUsedAccountIds = searchResult.recentlyUsedAccountIds
                        searchResultAccountIds = searchResult.searchResultAccountIds

                        lastConfirmedSelectedFilter = currentFilterState.selectedFilter
                        lastConfirmedAdvancedFilters = currentFilterState.advancedFilters
                        lastConfirmedFilterSelectionOrder = currentFilterState.filterSelectionOrder

                        stateCache.saveToCache(searchResult.viewData)
                        _uiState.value = UiState.Content(searchResult.viewData)

                        // Example: query "crane" with results reports "id - name" of whichever
                        // account the result map yields first, or null when it is empty. A blank
                        // query reports nothing.
                        if (currentFilterState.searchQuery.isNotBlank()) {
                            val firstResult = searchResult.accountsCache.values.firstOrNull()
                            val extendedVal = firstResult?.let { "${it.id.value} - ${it.name}" }
                            analytics.accountSearch.searchResult(currentFilterState.searchQuery, extendedVal)
                        }
                        // Ending the session means the next tap or typed query counts as a new
                        // search start.
                        searchStarted = false

            }.onFailure { throwable ->

                val exception = throwable as? UrException ?: UrException(ErrorType.UNKNOWN, throwable)

                _selectedFilter.value = lastConfirmedSelectedFilter
                _filterState.update {
                    it.copy(
                        selectedFilter = lastConfirmedSelectedFilter,
                        advancedFilters = lastConfirmedAdvancedFilters,
                        filterSelectionOrder = lastConfirmedFilterSelectionOrder
                    )
                }

                val defaultState = stateCache.loadFromCache()
                    ?: composer.composeDefaultEmptyState(
                        _selectedAccountId.value,
                        _favouriteAccountIds.value,
                        accountsCache,
                        lastConfirmedAdvancedFilters,
                        lastConfirmedFilterSelectionOrder
                    )

                _uiState.value = UiState.Error(exception, defaultState)
                // Reset on failure too, so a failed search still ends the session.
                searchStarted = false
            }
        }
    }

    /**
     * Uses the snapshot as is, with no hasUserFilters flag. Unlike search, it reports no analytics
     * and leaves searchStarted alone.
     */
    fun refresh() {
        loadJob?.cancel()

        loadJob = viewModelScope.launch {
            _uiState.value = UiState.Loading()
            val currentFilterState = _filterState.value

            val result = withContext(Dispatchers.Default) {
                refreshAccountsResult(currentFilterState)
            }
            // Success handling matches search: store results, confirm filters and publish Content.
            result.onSuccess { searchResult ->
                        _favouriteAccountIds.value = searchResult.favouriteAccountIds
                        accountsCache = searchResult.accountsCache
                        recentlyUsedAccountIds = searchResult.recentlyUsedAccountIds
                        searchResultAccountIds = searchResult.searchResultAccountIds

                        lastConfirmedSelectedFilter = currentFilterState.selectedFilter
                        lastConfirmedAdvancedFilters = currentFilterState.advancedFilters
                        lastConfirmedFilterSelectionOrder = currentFilterState.filterSelectionOrder

                        stateCache.saveToCache(searchResult.viewData)
                        _uiState.value = UiState.Content(searchResult.viewData)

            }.onFailure { throwable ->

                val exception = throwable as? UrException ?: UrException(ErrorType.UNKNOWN, throwable)

                // Same rollback to the last confirmed filters as the other requests.
                _selectedFilter.value = lastConfirmedSelectedFilter
                _filterState.update {
                    it.copy(
                        selectedFilter = lastConfirmedSelectedFilter,
                        advancedFilters = lastConfirmedAdvancedFilters,
                        filterSelectionOrder = lastConfirmedFilterSelectionOrder
                    )
                }

                val defaultState = stateCache.loadFromCache()
                    ?: composer.composeDefaultEmptyState(
                        _selectedAccountId.value,
                        _favouriteAccountIds.value,
                        accountsCache,
                        lastConfirmedAdvancedFilters,
                        lastConfirmedFilterSelectionOrder
                    )
                // The error keeps the cached or default view visible under it.
                _uiState.value = UiState.Error(exception, defaultState)
            }
        }
    }

    /**
     * Example: with a blank query a tap always reports a start. A second tap after typing "abc"
     * reports nothing, because the session is already open.
     */
    fun onSearchBarTapped() {
        if (_searchQuery.value.isBlank()) {
            searchStarted = false
        }
        if (!searchStarted) {
            analytics.accountSearch.searchStart()
            searchStarted = true
        }
    }

    /**
     * Only updates state and analytics; results change on the next search call.
     */
    fun updateSearchQuery(query: String) {
        val previousQuery = _searchQuery.value
        _searchQuery.value = query
        _filterState.update { it.copy(searchQuery = query) }

        if (query.isBlank()) {
            searchStarted = false
        }

        // An account id search ignores all other filters
        if (AccountSearchQuery.isId(query)) {
            // The quick filter, advanced filters and selection order are dropped here, but the
            // sort order is kept.
            _selectedFilter.value = null
            _filterState.update {
                it.copy(
                    selectedFilter = null,
                    advancedFilters = it.advancedFilters.clear(),
                    filterSelectionOrder = emptyList()
                )
            }
        }

        // Reports a start only when the query goes from blank to non-blank, so typing more
        // characters into an open session adds no events.
        if (previousQuery.isBlank() && query.isNotBlank() && !searchStarted) {
            analytics.accountSearch.searchStart()
            searchStarted = true
        }
    }

    /**
     * filterSelectionOrder lists filter keys with the most recent first. Example: order
     * ["state","city"] with a US state set; choosing Canada clears the state and gives
     * ["country","city"]. Choosing null removes the country and its key but keeps any state.
     */
    fun selectCountry(country: CountryFilterItem?) {

        _filterState.update {
            val currentState = it.advancedFilters.state
            // A state survives only when no country was chosen or it belongs to the newly chosen
            // country.
            val shouldClearState = country != null && currentState != null &&
                currentState.country != country.country

            val cur = it.filterSelectionOrder.filter { item -> item != "country" }
            val newOrder = when {
                country == null -> cur
                shouldClearState -> listOf("country") + cur.filter { item -> item != "state" }
                else -> listOf("country") + cur
            }
            it.copy(
                advancedFilters = it.advancedFilters.copy(
                    country = country,
                    state = if (shouldClearState) null else it.advancedFilters.state
                ),
                filterSelectionOrder = newOrder
            )
        }

        if (country != null) {
            // Clearing through null is not reported.
            analytics.accountSearch.filterApplied("country")
        }
    }

    /**
     * Picking a state also sets its own country, so the two can't disagree. Example: order
     * ["city","country"] becomes ["state","country","city"]. Passing null drops only the state and
     * its key; the country stays.
     */
    fun selectState(state: StateFilterItem?) {
        _filterState.update {
            if (state != null) {
                val countryItem = CountryFilterItem.fromCountry(state.country)
                val cur = it.filterSelectionOrder.filter { item -> item != "state" && item != "country" }
                it.copy(
                    advancedFilters = it.advancedFilters.copy(
                        country = countryItem,
                        state = state
                    ),
                    filterSelectionOrder = listOf("state", "country") + cur
                )
            } else {
                it.copy(
                    advancedFilters = it.advancedFilters.copy(state = null),
                    filterSelectionOrder = it.filterSelectionOrder.filter { item -> item != "state" }
                )
            }
        }
        if (state != null) {
            analytics.accountSearch.filterApplied("state")
        }
    }

    /**
     * previousVal is read before the update, so "Bos" then "Boston" reports one filter event, not
     * two.
     */
    fun updateCity(city: String) {
        val previousVal = _filterState.value.advancedFilters.city
        _filterState.update {
            // A non-blank city moves "city" to the front of the order; a blank one removes the
            // key.
            val newOrder = if (city.isNotBlank()) {
                listOf("city") + it.filterSelectionOrder.filter { key -> key != "city" }
            } else {
                it.filterSelectionOrder.filter { key -> key != "city" }
            }
            // The stored city is cut to its first 20 characters.
            it.copy(
                advancedFilters = it.advancedFilters.copy(city = city.take(20)),
                filterSelectionOrder = newOrder
            )
        }
        if (previousVal.isBlank() && city.isNotBlank()) {
            analytics.accountSearch.filterApplied("city")
        }
    }

    /**
     * Input that is neither blank nor valid is ignored, leaving the old value. Example: "12" is
     * dropped, "12345" is stored. The stored text is untrimmed even though validity is judged on
     * trimmed length.
     */
    fun updateZipcode(zipcode: String) {
        val isValid = zipcode.isBlank() || isZipCodeValid(zipcode)
        if (!isValid) return

        val previousVal = _filterState.value.advancedFilters.zipcode
        _filterState.update {
            val newOrder = if (zipcode.isNotBlank()) {
                listOf("zipcode") + it.filterSelectionOrder.filter { key -> key != "zipcode" }
            } else {
                it.filterSelectionOrder.filter { key -> key != "zipcode" }
            }
            it.copy(
                advancedFilters = it.advancedFilters.copy(zipcode = zipcode),
                filterSelectionOrder = newOrder
            )
        }
        if (previousVal.isBlank() && zipcode.isNotBlank()) {
            analytics.accountSearch.filterApplied("zipcode")
        }
    }

    /**
     * Accepts a trimmed length of 3 to 10 inclusive. Example: "  12 " trims to length 2 and fails.
     */
    fun isZipCodeValid(text: String): Boolean {
        val len = text.trim().length
        return len in 3..< 11
    }

    /**
     * Unlike the advanced filter setters, this starts a search at once. Passing null clears the
     * quick filter and reports no analytics.
     */
    fun selectFilter(filterType: AccountFilterType?) {
        _selectedFilter.value = filterType
        _filterState.update { it.copy(selectedFilter = filterType) }
        if (filterType != null) {
            // The when has no else branch, so it must cover every AccountFilterType value.
            val analyticsFilterValue = when (filterType) {
                AccountFilterType.RECENTLY_USED -> "recently_used"
                AccountFilterType.FAVOURITES -> "favourites"
            }
            analytics.accountSearch.filterApplied(analyticsFilterValue)
        }
        search()
    }

    /**
     * Delegates to selectFilter, so it also updates both flows, reports analytics and searches.
     */
    fun onFilterSelected(filterType: AccountFilterType?) {
        selectFilter(filterType)
    }

    /**
     * Resets the quick and advanced filters and their order but keeps the query and sort order,
     * then searches. If that search fails, the rollback restores the previous filters.
     */
    fun clearFilters() {
        _selectedFilter.value = null
        _filterState.update {
            it.copy(
                selectedFilter = null,
                advancedFilters = AdvancedSearchFilters(),
                filterSelectionOrder = emptyList()
            )
        }
        search()
    }

    /**
     * Resets the query, sort order, whole filter state and search session, then searches.
     */
    fun clearAllFilters() {
        _searchQuery.value = ""
        _selectedFilter.value = null
        _sortOrder.value = AccountSortOrder.BY_NAME
        _filterState.value = EmployeeAccountSelectorFilterState()
        searchStarted = false
        search()
    }

    /**
     * This and the three clear helpers below only edit filterState and start no search;
     * handleDeepLink calls search after each. Clearing the country leaves any state in place.
     */
    fun clearCountryFilter() {
        _filterState.update {
            it.copy(
                advancedFilters = it.advancedFilters.copy(country = null),
                filterSelectionOrder = it.filterSelectionOrder.filter { key -> key != "country" }
            )
        }
    }

    fun clearStateFilter() {
        _filterState.update {
            it.copy(
                advancedFilters = it.advancedFilters.copy(state = null),
                filterSelectionOrder = it.filterSelectionOrder.filter { key -> key != "state" }
            )
        }
    }

    fun clearCityFilter() {
        _filterState.update {
            it.copy(
                advancedFilters = it.advancedFilters.copy(city = ""),
                filterSelectionOrder = it.filterSelectionOrder.filter { key -> key != "city" }
            )
        }
    }

    fun clearZipcodeFilter() {
        _filterState.update {
            it.copy(
                advancedFilters = it.advancedFilters.copy(zipcode = ""),
                filterSelectionOrder = it.filterSelectionOrder.filter { key -> key != "zipcode" }
            )
        }
    }

    /**
     * Optimistic: favourites and the view update now, and saving happens later in
     * reconcileFavourite. The toggle is worked out from the current set, so rapid taps alternate.
     */
    fun toggleFavourite(accountId: AccountId) {

        val currentFavourites = _favouriteAccountIds.value
        val desiredFavourite = !currentFavourites.contains(accountId)

        val updatedFavourites = if (desiredFavourite) {
            currentFavourites + accountId
        } else {
            currentFavourites - accountId
        }

        _favouriteAccountIds.value = updatedFavourites
        recomposeUiWithFavourites(updatedFavourites)

        if (desiredFavourite) {
            analytics.accountSearch.accountFavorited(accountId.value)
        } else {
            analytics.accountSearch.accountUnfavorited(accountId.value)
        }

        // Record the latest wish; only one reconciler runs per account at a time
        viewModelScope.launch {
            // The reconciler runs in its own coroutine so it is never started while the mutex is
            // held. Example: tapping on then off quickly records true and starts a reconciler,
            // then overwrites the wish with false. After saving true, the reconciler sees false
            // and saves again.
            var shouldStartReconciler = false
            reconcilerMutex.withLock {
                desiredFavourites[accountId] = desiredFavourite
                if (reconcilerActive[accountId] != true) {
                    reconcilerActive[accountId] = true
                    shouldStartReconciler = true
                }
            }
            if (shouldStartReconciler) {
                viewModelScope.launch {
                    reconcileFavourite(accountId)
                }
            }
        }
    }

    // Persists the desired favourite state until it no longer changes while persisting
    internal suspend fun reconcileFavourite(accountId: AccountId) {
        // Each pass saves the current wish, and the loop ends only when the wish saved is still
        // the latest.
        while (true) {

            // No pending wish means nothing to save: the account is marked inactive and the whole
            // function returns. The mutex is released because withLock is inline.
            val desiredFavourite = reconcilerMutex.withLock {
                desiredFavourites[accountId] ?: run {
                    reconcilerActive[accountId] = false
                    return
                }
            }

            // A local copy of the accounts map is taken so that a request replacing accountsCache
            // mid-save does not change what this call saw.
            val snapshotCache = accountsCache
            val result = withContext(Dispatchers.Default) {
                composer.persistFavourite(accountId, desiredFavourite, snapshotCache)
            }

            // On success the wish is cleared only if no newer one arrived meanwhile; otherwise the
            // loop saves the newer one.
            if (result.isSuccess) {
                logger.log(LogLevel.DEBUG, "EmployeeAccountSelectorVM", "Reconcile SUCCESS for ${accountId.value}, desiredFavourite=$desiredFavourite")

                var applied = false
                reconcilerMutex.withLock {
                    if (desiredFavourites[accountId] == desiredFavourite) {
                        desiredFavourites.remove(accountId)
                        reconcilerActive[accountId] = false
                        applied = true
                    }
                }
                if (applied) {
                    return
                }

            } else {
                // The exception is logged with the message when the failed result carries one.
                val error = result.exceptionOrNull()
                val errorMsg = "Reconcile FAILED for ${accountId.value}, desiredFavourite=$desiredFavourite: ${error?.message}"
                if (error != null) {
                    logger.log(LogLevel.ERROR, "EmployeeAccountSelectorVM", errorMsg, error)
                } else {
                    logger.log(LogLevel.ERROR, "EmployeeAccountSelectorVM", errorMsg)
                }

                // If the failed wish is still the latest, the screen is reverted. If a newer wish
                // arrived, no revert happens and the loop tries the newer one, since the screen
                // already shows it.
                var applied = false
                reconcilerMutex.withLock {
                    if (desiredFavourites[accountId] == desiredFavourite) {
                        desiredFavourites.remove(accountId)
                        reconcilerActive[accountId] = false
                        applied = true
                    }
                }
                if (applied) {
                    revertFavouriteOptimistically(accountId, desiredFavourite)
                    return
                }
            }
        }
    }

    /**
     * Flips only this account in the current set rather than restoring an old snapshot, so other
     * accounts toggled meanwhile are kept. Example: a failed save of true removes the id, and a
     * failed save of false adds it back.
     */
    private fun revertFavouriteOptimistically(accountId: AccountId, appliedDesired: Boolean) {
        val currentFavourites = _favouriteAccountIds.value
        val revertedFavourites = if (appliedDesired) {
            currentFavourites - accountId
        } else {
            currentFavourites + accountId
        }
        _favouriteAccountIds.value = revertedFavourites
        recomposeUiWithFavourites(revertedFavourites)
    }

    /**
     * Rebuilds the view from the stored accounts and lists with the given favourites and current
     * filters, with no network request. A failed rebuild leaves uiState as it was.
     */
    private fun recomposeUiWithFavourites(favouriteAccountIds: Set<AccountId>) {
        val filters = _filterState.value
        composer.recomposeWithFavourites(
            accountsCache = accountsCache,
            favouriteAccountIds = favouriteAccountIds,
            resolvedAccountId = _selectedAccountId.value,
            selectedFilter = filters.selectedFilter,
            advancedFilters = filters.advancedFilters,
            searchQuery = filters.searchQuery,
            sortOrder = _sortOrder.value,
            filterSelectionOrder = filters.filterSelectionOrder,
            recentlyUsedAccountIds = recentlyUsedAccountIds,
            searchResultAccountIds = searchResultAccountIds
        ).onSuccess { composeResult ->
            stateCache.saveToCache(composeResult.viewData)
            _uiState.value = UiState.Content(composeResult.viewData)
        }
    }

    /**
     * Launches in viewModelScope so the UI can call it without suspending.
     */
    fun selectAccount(accountId: AccountId) {
        viewModelScope.launch {
            changeAccount(accountId)
        }
    }

    suspend fun changeAccount(accountId: AccountId) {
        // The selection is published before the service call so the screen can mark it at once.
        _selectedAccountId.value = accountId
        withContext(Dispatchers.Default) {
            accountsService.changeAccount(accountId, AccountSwitchSource.EMPLOYEE_SELECT)
        }
    }

    /**
     * Returns true when the link was handled here. It returns false for picker and sort-menu links
     * left to the caller, for unknown links, and when an account id can't be extracted.
     */
    fun handleDeepLink(url: String): Boolean {
        when {
            url == "unitedrentals://employee/filter_favourites" -> {
                // Acts as a toggle: the link for a filter already selected clears it.
                selectFilter(if (_filterState.value.selectedFilter != AccountFilterType.FAVOURITES) AccountFilterType.FAVOURITES else null)
                return true
            }
            url == "unitedrentals://employee/filter_recently_used" -> {
                selectFilter(if (_filterState.value.selectedFilter != AccountFilterType.RECENTLY_USED) AccountFilterType.RECENTLY_USED else null)
                return true
            }
            url == "unitedrentals://employee/select_country" -> {
                // These links open pickers, so the false return leaves them to the caller.
                return false
            }
            url == "unitedrentals://employee/select_state" -> {
                return false
            }
            url == "unitedrentals://employee/select_zipcode" -> {
                return false
            }
            url == "unitedrentals://employee/clear_country" -> {
                // Each clear helper starts no search, so one is started here.
                clearCountryFilter()
                search()
                return true
            }
            url == "unitedrentals://employee/clear_state" -> {
                clearStateFilter()
                search()
                return true
            }
            url == "unitedrentals://employee/clear_city" -> {
                clearCityFilter()
                search()
                return true
            }
            url == "unitedrentals://employee/clear_zipcode" -> {
                clearZipcodeFilter()
                search()
                return true
            }
            url == "unitedrentals://employee/clear_filters" -> {
                clearFilters()
                return true
            }
            url == "unitedrentals://employee/clear_all" -> {
                clearAllFilters()
                return true
            }
            url == "unitedrentals://employee/show_sort_menu" -> {
                return false
            }
            url == "unitedrentals://employee/sort_by_name" -> {
                // Both copies of the sort order are set before searching, so the request snapshot
                // carries the new order.
                _sortOrder.value = AccountSortOrder.BY_NAME
                _filterState.update { it.copy(sortOrder = AccountSortOrder.BY_NAME) }
                search()
                return true
            }
            url == "unitedrentals://employee/sort_recently_used" -> {
                _sortOrder.value = AccountSortOrder.RECENTLY_USED
                _filterState.update { it.copy(sortOrder = AccountSortOrder.RECENTLY_USED) }
                search()
                return true
            }
            url == "unitedrentals://employee/search" -> {
                search()
                return true
            }
            url == "unitedrentals://employee/refresh" -> {
                refresh()
                return true
            }
            url.startsWith("unitedrentals://employee/toggle_favourite") -> {
                logger.log(LogLevel.DEBUG, "EmployeeAccountSelectorVM", "handleDeepLink: TOGGLE_FAVOURITE URL received: $url")
                // A missing id drops to the final return false after logging a warning.
                val accountId = EmployeeAccountSelectorDeepLink.extractToggleFavouriteAccountId(url)
                logger.log(LogLevel.DEBUG, "EmployeeAccountSelectorVM", "handleDeepLink: extracted accountId: $accountId")
                if (accountId != null) {
                    toggleFavourite(AccountId(accountId))
                    return true
                } else {
                    logger.log(LogLevel.WARNING, "EmployeeAccountSelectorVM", "handleDeepLink: Failed to extract accountId from URL: $url")
                }
            }
            // Matched by prefix, so any link starting this way is routed to selectAccount.
            url.startsWith("unitedrentals://select_account") -> {
                val accountId = AccountSelectorDeepLink.extractAccountId(url)
                if (accountId != null) {
                    selectAccount(AccountId(accountId))
                    return true
                }
            }
        }
        return false
    }

    suspend fun getAvailableCountries(): List<CountryFilterItem> {
        val deviceCountry = deviceCountryProvider.getDeviceCountry()
        // A failed feature flag lookup counts as disabled.
        val featureFlag = checkFeatureAvailabilityUseCase.execute(FeatureFlag.EU_ACCOUNTS_ENABLED).getOrElse { false }
        return CountryFilterItem.getAllCountries(deviceCountry, featureFlag)
    }

    fun getAvailableStates(): List<StateFilterItem> {
        val deviceCountry = deviceCountryProvider.getDeviceCountry()
        // States are offered for the chosen country, or with no country when none is chosen.
        val selectedCountry = _filterState.value.advancedFilters.country?.country
        return StateFilterItem.getAllStates(deviceCountry, selectedCountry)
    }

    fun getCurrentCountry(): CountryFilterItem? = _filterState.value.advancedFilters.country
    fun getCurrentState(): StateFilterItem? = _filterState.value.advancedFilters.state
    fun getCurrentCity(): String = _filterState.value.advancedFilters.city
    fun getCurrentZipcode(): String = _filterState.value.advancedFilters.zipcode

    /**
     * Resets filters, the query, confirmed filters and the screen to Initial. Favourites,
     * accounts, the selected account and any running request are kept.
     */
    fun clearCache() {
        stateCache.clearCache()
        _searchQuery.value = ""
        _selectedFilter.value = null
        _sortOrder.value = AccountSortOrder.BY_NAME
        _filterState.value = EmployeeAccountSelectorFilterState()
        lastConfirmedSelectedFilter = null
        lastConfirmedAdvancedFilters = AdvancedSearchFilters()
        lastConfirmedFilterSelectionOrder = emptyList()
        _uiState.value = UiState.Initial
        searchStarted = false
    }

    /**
     * Same reset as clearCache, but uiState is left as is and the running request is cancelled, so
     * a result for the previous account can't be stored. No new load is started here.
     */
    override suspend fun onAccountChanged() {
        stateCache.clearCache()
        _searchQuery.value = ""
        _selectedFilter.value = null
        _sortOrder.value = AccountSortOrder.BY_NAME
        _filterState.value = EmployeeAccountSelectorFilterState()
        lastConfirmedSelectedFilter = null
        lastConfirmedAdvancedFilters = AdvancedSearchFilters()
        lastConfirmedFilterSelectionOrder = emptyList()
        searchStarted = false
        loadJob?.cancel()
        loadJob = null
    }

    /**
     * Reconcilers launched in viewModelScope are cancelled with it. Clearing the maps drops any
     * wishes not yet saved.
     */
    override fun onCleared() {
        super.onCleared()
        loadJob?.cancel()
        desiredFavourites.clear()
        reconcilerActive.clear()
        accountChangeNotifier.unregisterViewModel(this)
    }
}
