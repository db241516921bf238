package com.elterel.unitedrentals.urshared.ui.accountselector

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elterel.unitedrentals.urshared.analytics.AccountSwitchSource
import com.elterel.unitedrentals.urshared.app.error.ErrorType
import com.elterel.unitedrentals.urshared.app.error.UrException
import com.elterel.unitedrentals.urshared.feature.accounts.entity.Account
import com.elterel.unitedrentals.urshared.feature.accounts.entity.AccountId
import com.elterel.unitedrentals.urshared.feature.accounts.service.AccountsService
import com.elterel.unitedrentals.urshared.ui.da.UiState
import com.elterel.unitedrentals.urshared.ui.dashboard.isCancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * ViewModel for the Account Selector screen.
 * Manages UI state, handles data loading via Composer, caching, and account switching via Service.
 *
 * This ViewModel follows the Composer pattern: it delegates all data composition
 * to the Composer class while focusing on UI state management and orchestration.
 */
class AccountSelectorViewModel(
    private val accountSelectorComposer: AccountSelectorComposer,
    private val accountSelectorStateCache: AccountSelectorStateCache,
    private val accountsService: AccountsService
) : ViewModel() {

    // Main UI state for accounts list
    private val _uiState = MutableStateFlow<UiState>(UiState.Initial)
    val uiState: StateFlow<UiState> = _uiState.asStateFlow()

    // Employee authentication state
    private val _isEmployee = MutableStateFlow(false)
    val isEmployee: StateFlow<Boolean> = _isEmployee.asStateFlow()

    // Search results
    private val _searchResults = MutableStateFlow<UiState>(UiState.Initial)
    val searchResults: StateFlow<UiState> = _searchResults.asStateFlow()

    // Local filtering state for fast local search
    private val _localFilterQuery = MutableStateFlow("")
    val localFilterQuery: StateFlow<String> = _localFilterQuery.asStateFlow()

    private val _filteredUiState = MutableStateFlow<UiState>(UiState.Initial)
    val filteredUiState: StateFlow<UiState> = _filteredUiState.asStateFlow()

    // Cached accounts for local filtering
    private var cachedAccounts: List<Account> = emptyList()

    // Cache current account ID for filtered operations
    private var currentAccountId: String? = null

    // Job references for cancellation
    private var loadJob: Job? = null
    private var searchJob: Job? = null

    /**
     * Loads accounts with cache-first strategy
     */
    fun loadAccounts() {
        // loadAccounts and refreshAccounts share loadJob, so starting either cancels the other.
        // Only one of them can then write the list states, and a stale response cannot overwrite a
        // newer one.
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            // This is read before composing so that local filtering can mark the current account.
            // If the service fails, it is null. Only loadAccounts sets it; refreshAccounts leaves
            // it unchanged.
            currentAccountId = accountsService.getDefaultAccount().getOrNull()?.id?.value

            // Try to load from cache first
            val cachedResult = accountSelectorComposer.composeCached()
            // With a cache hit, the cached view shows at once and a forced refresh follows. If the
            // refresh fails, the cached view stays on screen with no error.
            if (cachedResult != null) {
                // Show cached data immediately
                _uiState.value = UiState.Content(cachedResult.viewData)
                _filteredUiState.value = UiState.Content(cachedResult.viewData)
                _isEmployee.value = cachedResult.isEmployee

                // Keep cached accounts for local filtering
                cachedAccounts = cachedResult.accounts
                accountSelectorStateCache.saveToCache(cachedResult.viewData)

                // Then refresh from service in background
                accountSelectorComposer.composeAccounts(forceRefresh = true)
                    .onSuccess { composeResult ->
                        accountSelectorStateCache.saveToCache(composeResult.viewData)
                        if (composeResult.accounts.isEmpty()) {
                            _uiState.value = UiState.Empty(
                                data = accountSelectorComposer.composeEmpty()
                            )
                            _filteredUiState.value = UiState.Empty(
                                data = accountSelectorComposer.composeEmpty()
                            )
                        } else {
                            _uiState.value = UiState.Content(composeResult.viewData)
                            _filteredUiState.value = UiState.Content(composeResult.viewData)
                        }
                        _isEmployee.value = composeResult.isEmployee
                        cachedAccounts = composeResult.accounts

                        // Re-apply local filter if active
                        if (_localFilterQuery.value.isNotEmpty()) {
                            // The lines above replaced the filtered state with the unfiltered
                            // list, so an active filter is run again. It runs after cachedAccounts
                            // is updated so it filters the fresh accounts.
                            filterAccountsLocally(_localFilterQuery.value)
                        }
                    }
                    .onFailure {
                        // Silent failure for background update when cache exists
                    }
            } else {
                // No cache - show loading and fetch from service
                _uiState.value = UiState.Loading(
                    data = accountSelectorComposer.composeLoading()
                )
                _filteredUiState.value = UiState.Loading(
                    data = accountSelectorComposer.composeLoading()
                )

                // There is no cached state here, so the composer is not forced to bypass its own
                // data.
                accountSelectorComposer.composeAccounts(forceRefresh = false)
                    .onSuccess { composeResult ->
                        accountSelectorStateCache.saveToCache(composeResult.viewData)

                        // Cache accounts for local filtering
                        cachedAccounts = composeResult.accounts

                        // Whether the list is empty depends on the accounts list, not on viewData.
                        // An empty result gets the composer's empty view.
                        if (composeResult.accounts.isEmpty()) {
                            _uiState.value = UiState.Empty(
                                data = accountSelectorComposer.composeEmpty()
                            )
                            _filteredUiState.value = UiState.Empty(
                                data = accountSelectorComposer.composeEmpty()
                            )
                        } else {
                            _uiState.value = UiState.Content(composeResult.viewData)
                            _filteredUiState.value = UiState.Content(composeResult.viewData)
                        }
                        _isEmployee.value = composeResult.isEmployee
                    }
                    .onFailure { exception ->
                        val urException = when (exception) {
                            is UrException -> exception
                            else -> UrException(
                                ErrorType.UNKNOWN,
                                exception
                            )
                        }
                        // Any error that is not a UrException is wrapped as UNKNOWN, so the UI
                        // only handles UrException.
                        _uiState.value = UiState.Error(urException)
                        _filteredUiState.value = UiState.Error(urException)
                    }
            }
        }
    }

    /**
     * Forces a refresh of accounts from the service
     */
    fun refreshAccounts() {
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            accountSelectorComposer.composeAccounts(forceRefresh = true)
                .onSuccess { composeResult ->
                    accountSelectorStateCache.saveToCache(composeResult.viewData)

                    // Update cached accounts for local filtering
                    cachedAccounts = composeResult.accounts

                    if (composeResult.accounts.isEmpty()) {
                        _uiState.value = UiState.Empty(
                            data = accountSelectorComposer.composeEmpty()
                        )
                        _filteredUiState.value = UiState.Empty(
                            data = accountSelectorComposer.composeEmpty()
                        )
                    } else {
                        _uiState.value = UiState.Content(composeResult.viewData)
                        _filteredUiState.value = UiState.Content(composeResult.viewData)
                    }
                    _isEmployee.value = composeResult.isEmployee

                    // Re-apply local filter if active
                    if (_localFilterQuery.value.isNotEmpty()) {
                        // Same as in loadAccounts: the filtered state was just reset to the full
                        // list, so an active filter is applied again.
                        filterAccountsLocally(_localFilterQuery.value)
                    }
                }
                .onFailure { exception ->
                    val urException = when (exception) {
                        is UrException -> exception
                        else -> UrException(
                            ErrorType.UNKNOWN,
                            exception
                        )
                    }
                    // Show the error together with the last cached view data
                    val cachedViewData = accountSelectorStateCache.loadFromCache()
                    // The last cached view data is passed along with the error, so the screen can
                    // keep showing accounts while it reports the failure.
                    _uiState.value = UiState.Error(urException, cachedViewData)
                    _filteredUiState.value = UiState.Error(urException, cachedViewData)
                }
        }
    }

    /**
     * Searches accounts via the composer
     */
    fun searchAccounts(query: String) {
        // A blank query resets the results without calling the composer.
        if (query.isBlank()) {
            searchJob?.cancel()
            _searchResults.value = UiState.Initial
            return
        }

        // The previous search is cancelled so that a slower, older response cannot replace the
        // results for the newest query.
        searchJob?.cancel()
        searchJob = viewModelScope.launch {
            _searchResults.value = UiState.Loading(accountSelectorComposer.composeLoading())

            accountSelectorComposer.searchAccounts(query)
                .onSuccess { searchResult ->
                    if (searchResult.accounts.isEmpty()) {
                        _searchResults.value = UiState.Empty(accountSelectorComposer.composeEmpty())
                    } else {
                        _searchResults.value = UiState.Content(searchResult.viewData)
                    }
                }
                .onFailure { exception ->
                    if (exception.isCancellationException()) return@onFailure
                    val urException = exception as? UrException
                        ?: UrException(ErrorType.UNKNOWN, exception)
                    _searchResults.value = UiState.Error(urException)
                }
        }
    }

    /**
     * Clears search results
     */
    fun clearSearch() {
        // The search is cancelled before the reset, so an in-flight result cannot arrive after
        // Initial and overwrite it.
        searchJob?.cancel()
        _searchResults.value = UiState.Initial
    }

    /**
     * Performs local filtering on cached accounts (fast, client-side)
     * @param query Search query to filter accounts by
     */
    fun filterAccountsLocally(query: String) {
        // The query is stored before the blank check. The refresh paths read it to decide whether
        // to filter again.
        _localFilterQuery.value = query

        if (query.isBlank()) {
            // Reset to unfiltered state
            _filteredUiState.value = _uiState.value
            return
        }

        // Apply client-side filtering on cached accounts
        val filteredAccounts = cachedAccounts.filter { account ->
            account.id.value.contains(query, ignoreCase = true) ||
            account.name.contains(query, ignoreCase = true)
        }

        if (filteredAccounts.isEmpty()) {
            _filteredUiState.value = UiState.Empty(accountSelectorComposer.composeEmpty())
        } else {
            // Compose filtered view data using the Composer
            val viewData = accountSelectorComposer.composeFromFilteredAccounts(
                filteredAccounts,
                currentAccountId
            )
            _filteredUiState.value = UiState.Content(viewData)
        }
    }

    /**
     * Clears local filter and restores original state
     */
    fun clearLocalFilter() {
        _localFilterQuery.value = ""
        // This mirrors whatever the main state is now. It does not restore an earlier snapshot.
        _filteredUiState.value = _uiState.value
    }

    /**
     * Changes to a different account
     * @param accountId The ID of the account to switch to
     * @param source The source of the account switch
     * @return Result indicating success or failure with error details
     */
    suspend fun changeAccount(accountId: String, source: AccountSwitchSource): Result<Unit> {
        // The account list is not reloaded here. Callers decide what to do with the Result.
        return accountsService.changeAccount(
            AccountId(accountId),
            source
        )
    }

    override fun onCleared() {
        super.onCleared()
        loadJob?.cancel()
        searchJob?.cancel()
    }
}
