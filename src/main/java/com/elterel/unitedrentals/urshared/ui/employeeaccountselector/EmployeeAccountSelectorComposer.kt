package com.elterel.unitedrentals.urshared.ui.employeeaccountselector

import com.elterel.unitedrentals.urshared.app.LogLevel
import com.elterel.unitedrentals.urshared.app.SharedLogger
import com.elterel.unitedrentals.urshared.app.presentation.useFlyweightLists
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.SharedViewData
import com.elterel.unitedrentals.urshared.feature.accounts.entity.Account
import com.elterel.unitedrentals.urshared.feature.accounts.entity.AccountId
import com.elterel.unitedrentals.urshared.feature.accounts.entity.AccountSearchQuery
import com.elterel.unitedrentals.urshared.feature.accounts.service.AccountsService
import com.elterel.unitedrentals.urshared.featureflags.entity.FeatureFlag
import com.elterel.unitedrentals.urshared.featureflags.usecase.CheckFeatureAvailabilityUseCase
import com.elterel.unitedrentals.urshared.transactions.entity.Country
import java.util.concurrent.CancellationException
import kotlin.time.Clock

/**
 * Private to this file, so other files cannot use this tag.
 */
private const val TAG = "EmployeeAccountComposer"

// Time-to-live of pulled favourites, in milliseconds.
private const val FAVOURITES_PULL_TTL_MS = 30_000L

/**
 * Composer for EmployeeAccountSelector that uses new Accounts services.
 *
 * Responsibilities:
 * - Compose initial UI state from cached data
 * - Handle search and filtering
 * - Manage favourite state
 * - Account selection
 *
 * Architecture:
 * - Uses AccountsService for all account operations
 * - Returns ComposerResult with SharedViewData for UI rendering
 *
 * @param accountsService Service for account operations
 * @param viewDataFactory Factory for UI view data creation
 * @param logger Logger for debugging
 */
class EmployeeAccountSelectorComposer(
    private val accountsService: AccountsService,
    private val viewDataFactory: EmployeeAccountSelectorViewDataFactory,
    private val logger: SharedLogger,
    private val checkFeatureAvailabilityUseCase: CheckFeatureAvailabilityUseCase,
) {

    /** Whether favourites have been synced from API during this session. */
    private var favouritesSynced = false

    /** Timestamp (epoch millis) of the last pull of favourites from the backend. */
    private var lastFavouritesPullAt: Long? = null

    /** Clock for obtaining current time. Overridable in tests. */
    internal var currentTimeMillis: () -> Long = { Clock.System.now().toEpochMilliseconds() }

    /** 30-second cooldown in milliseconds. */
    private val favouritesCooldownMs = 30_000L

    /**
     * Fetches favourites from the backend if the cooldown has elapsed or [force] is true.
     * Sets [lastFavouritesPullAt] after the pull.
     */
    private suspend fun pullFavouritesIfStale(force: Boolean = false) {
        val now = currentTimeMillis()
        val lastPull = lastFavouritesPullAt
        // Skips the pull only when not forced and the last pull was at most 30_000 ms ago. The
        // bound is inclusive: with a pull at 10_000 and now at 40_000, the difference is 30_000
        // and nothing is fetched; at 40_001 it pulls. The first call, with no previous pull,
        // always pulls.
        if (!force && lastPull != null && now - lastPull <= favouritesCooldownMs) return
        accountsService.pullFavouriteAccounts()
        // The time is recorded only after pullFavouriteAccounts returns, so a pull that throws
        // leaves the old value and the next call retries. `now` is read before the pull, so the
        // cooldown counts from when the pull started.
        lastFavouritesPullAt = now
    }

    /**
     * Compose initial UI data from cached accounts and default account.
     * Called when screen loads.
     * Syncs favourites from API on the first load; thereafter pulls favourites only when stale.
     *
     * Side effects:
     * - On first call: fetches and caches favourites from the backend
     * - Sets [favouritesSynced] to true after the first sync
     *
     * @param selectedAccountId Optional preselected account ID
     * @param favouriteAccountIds Optional favourite IDs to merge
     * @param sortOrder Sort order for account lists
     * @return Result containing ComposerResult with view data and accounts cache
     */
    suspend fun composeInitialData(
        selectedAccountId: AccountId?,
        favouriteAccountIds: Set<AccountId>,
        sortOrder: AccountSortOrder = AccountSortOrder.BY_NAME
    ): Result<ComposerResult> {
        return try {
            logger.log(
                LogLevel.VERBOSE,
                "EmployeeAccountComposer",
                "composeInitialData: starting, passed-in favouriteAccountIds=${favouriteAccountIds.map { it.value }}"
            )

            // Get accounts - handle errors gracefully by falling back to cached data
            val accountsResult = accountsService.getAccounts(forceRefresh = false)
            // With no account list, the lists this method can still read locally are merged.
            // distinctBy keeps the first entry per ID, so a last-used entity wins over a favourite
            // with the same ID. If both reads fail, the list is empty and the screen still
            // renders.
            val accounts = if (accountsResult.isSuccess) {
                accountsResult.getOrThrow()
            } else {
                logger.log(
                    LogLevel.WARNING,
                    "EmployeeAccountComposer",
                    "composeInitialData: getAccounts failed (${accountsResult.exceptionOrNull()?.message}), falling back to local cache"
                )
                // Fall back to local cache via getLastUsedAccounts + getFavouriteAccounts
                val localLastUsed = accountsService.getLastUsedAccounts().getOrNull().orEmpty()
                val localFavourites = accountsService.getFavouriteAccounts().getOrNull().orEmpty()
                (localLastUsed + localFavourites).distinctBy { it.id }
            }
            logger.log(LogLevel.VERBOSE, "EmployeeAccountComposer", "composeInitialData: loaded ${accounts.size} accounts")

            // Get default account for currently selected account
            val defaultAccountFromService = accountsService.getDefaultAccount().getOrNull()
            val currentAccountId = defaultAccountFromService?.id
                ?: accountsService.getDefaultAccountIdFromProfile()
            logger.log(LogLevel.VERBOSE, "EmployeeAccountComposer", "composeInitialData: currentAccountId=${currentAccountId?.value}")

            // Sync favourites from API on first load; afterwards pull only when stale
            if (!favouritesSynced) {
                accountsService.syncFavouriteAccounts()
                favouritesSynced = true
                // Stamping the time here means a search or recompose within 30 seconds of the
                // first load does not pull favourites a second time.
                lastFavouritesPullAt = currentTimeMillis()
            } else {
                pullFavouritesIfStale()
            }

            // Get cached favourite accounts (includes favourite IDs for heart icon)
            val favouritesResult = accountsService.getFavouriteAccounts()
            logger.log(
                LogLevel.VERBOSE,
                "EmployeeAccountComposer",
                "composeInitialData: getFavouriteAccounts result: ${favouritesResult.isSuccess}, error: ${favouritesResult.exceptionOrNull()?.message}"
            )
            // A failed read yields no favourites from the service, and the favourite set then
            // comes only from the passed-in IDs.
            val favouritesFromApi = favouritesResult.getOrNull().orEmpty()
            logger.log(
                LogLevel.VERBOSE,
                "EmployeeAccountComposer",
                "composeInitialData: loaded ${favouritesFromApi.size} favourite accounts: ${favouritesFromApi.map { it.id.value }}"
            )

            // Get recently used accounts for the Recently Used tab
            val recentlyUsedAccounts = accountsService.getLastUsedAccounts().getOrNull().orEmpty()
            logger.log(LogLevel.VERBOSE, "EmployeeAccountComposer", "composeInitialData: loaded ${recentlyUsedAccounts.size} recently used accounts")

            // Enrich accounts with cached lastUsed timestamps for Recently Used sorting
            val lastUsedTimestamps = accountsService.getLastUsedTimestamps()
            val enrichedAccounts = accounts.enrichWithLastUsed(lastUsedTimestamps)
            val enrichedRecentlyUsed = recentlyUsedAccounts.enrichWithLastUsed(lastUsedTimestamps)

            // Combine provided favourite IDs with cached favourites for a complete set
            val allFavouriteIds = favouriteAccountIds + favouritesFromApi.map { it.id }.toSet()
            logger.log(
                LogLevel.VERBOSE,
                "EmployeeAccountComposer",
                "composeInitialData: combined allFavouriteIds=${allFavouriteIds.map { it.value }}"
            )

            // Filter accounts that are favourites
            val favoriteAccounts = enrichedAccounts.filter { allFavouriteIds.contains(it.id) }

            // Build the selector data
            val selectorData = buildSelectorData(
                allAccounts = enrichedAccounts,
                filteredAccounts = favoriteAccounts,
                recentlyUsedAccounts = enrichedRecentlyUsed,
                favouriteAccounts = allFavouriteIds,
                currentAccountId = currentAccountId,
                selectedFilter = null,
                activeFilters = AdvancedSearchFilters(),
                searchQuery = "",
                sortOrder = sortOrder
            )

            // Enrich favouritesFromApi with lastUsed timestamps for the Favourites tab
            val enrichedFavouritesFromApi =
                favouritesFromApi.enrichWithLastUsed(lastUsedTimestamps)

            // Build accounts cache for Account domain entities (needed for API calls)
            // Later lists overwrite earlier entries with the same ID
            val accountsCache = buildAccountsCache(
                enrichedAccounts,
                enrichedFavouritesFromApi,
                enrichedRecentlyUsed
            ).toMutableMap()
            // The cache is mutable so the selected account fetched below can be added. Recently
            // used entities override favourites, which override the account list.
            logger.log(
                LogLevel.VERBOSE,
                "EmployeeAccountComposer",
                "composeInitialData: built accountsCache with ${accountsCache.size} accounts"
            )

            // If no selected account found in page, fetch it directly if we have an ID
            val selectedAccount = selectorData.accounts.firstOrNull { it.isSelected } ?: run {
                // When defaultAccountFromService is non-null, its ID is currentAccountId, so it
                // always matches first. The next steps are in-memory lists, then the local cache,
                // then a forced API call. Each failed lookup yields null, and the chain moves on.
                if (currentAccountId != null) {
                    // Try to get from already-loaded data (default account or favourites/recently used),
                    // then fall back to local cache, then API
                    val accountEntity = defaultAccountFromService
                        ?: favouritesFromApi.find { it.id == currentAccountId }
                        ?: recentlyUsedAccounts.find { it.id == currentAccountId }
                        ?: accountsService.getAccountById(currentAccountId, forceRefresh = false).getOrNull()
                        ?: accountsService.getAccountById(currentAccountId, forceRefresh = true).getOrNull()

                    // If no source finds the account, nothing is shown as selected and the cache
                    // is unchanged.
                    if (accountEntity != null) {
                        // The account is added to the returned cache so later favourite changes
                        // can find its entity without another fetch.
                        val viewData = accountEntity.toViewData(allFavouriteIds, currentAccountId)
                        // Add to cache for subsequent lookups
                        accountsCache[currentAccountId] = accountEntity
                        viewData
                    } else {
                        null
                    }
                } else {
                    null
                }
            }

            // Update selectorData with fetched selected account
            val updatedSelectorData = selectorData.copy(selectedAccount = selectedAccount)

            // The initial load always builds the empty-state view, whatever sortOrder is.
            val viewData = viewDataFactory.createEmptyState(updatedSelectorData)

            Result.success(
                ComposerResult(
                    viewData = viewData,
                    favouriteAccountIds = allFavouriteIds,
                    accountsCache = accountsCache,
                    resolvedAccountId = currentAccountId,
                    recentlyUsedAccountIds = enrichedRecentlyUsed.map { it.id },
                    searchResultAccountIds = enrichedAccounts.map { it.id }.toSet()
                )
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Any exception from a service call, including a failing favourites sync, is returned
            // as a failed Result rather than thrown.
            Result.failure(e)
        }
    }

    /**
     * Compose view data for search results.
     * Searches via the API when there are search criteria, otherwise uses the cached accounts list.
     * Favourites are pulled from the backend only when stale.
     *
     * @param searchQuery Search query text
     * @param advancedFilters Advanced search filters
     * @param selectedAccountId Currently selected account ID
     * @param favouriteAccountIds List of favourite account IDs
     * @param selectedFilter Currently selected filter type (null = no filter/All Accounts)
     * @return Result containing ComposerResult with view data, favourite IDs, and accounts cache
     */
    suspend fun composeSearchResults(
        searchQuery: String,
        advancedFilters: AdvancedSearchFilters,
        selectedAccountId: AccountId?,
        favouriteAccountIds: Set<AccountId>,
        selectedFilter: AccountFilterType?,
        sortOrder: AccountSortOrder = AccountSortOrder.BY_NAME,
        filterSelectionOrder: List<String> = emptyList()
    ): Result<ComposerResult> {
        return try {
            // Build search query
            val queryBuilder = AccountSearchQuery.builder()

            // Add search query if present
            if (searchQuery.isNotBlank()) {
                // A blank query is not sent, matching the hasSearchCriteria check below.
                queryBuilder.query(searchQuery)
            }

            // Add advanced filters if present
            advancedFilters.country?.let { country ->
                queryBuilder.country(country.code)
            }
            advancedFilters.state?.let { state ->
                queryBuilder.state(state.code)
            }
            // Blank city and zip are treated as absent, both here and in hasSearchCriteria.
            if (advancedFilters.city.isNotBlank()) {
                queryBuilder.city(advancedFilters.city)
            }
            if (advancedFilters.zipcode.isNotBlank()) {
                queryBuilder.zip(advancedFilters.zipcode)
            }

            // Determine if we have search criteria to decide API vs local
            val hasSearchCriteria = searchQuery.isNotBlank() ||
                advancedFilters.country != null ||
                advancedFilters.state != null ||
                advancedFilters.city.isNotBlank() ||
                advancedFilters.zipcode.isNotBlank()

            // 1. If we have search criteria → use API
            // 2. If no search criteria (empty state) → use local cache
            val allSearchResults = if (hasSearchCriteria) {
                // Search API: has criteria (any query/filters = just search)
                accountsService.searchAccount(queryBuilder).getOrThrow()
            } else {
                // No criteria: use the cached accounts
                val result = accountsService.getAccounts(forceRefresh = false)
                // A failed cached read becomes a failed Result through the catch below.
                result.getOrThrow()
            }

            // This applies to both API and cached results, so accounts hidden here are also absent
            // from searchResultAccountIds and from the later recompose.
            val searchResults = removeEuAccountWhenNotEnabled(allSearchResults)

            // If searching by ID and advanced filters are active, apply advanced filter post-filtering
            val isRequestedSearchById = searchQuery.isNotBlank() && AccountSearchQuery.isId(searchQuery)
            // Only ID searches are narrowed here. Text searches with filters are used as the API
            // returned them. Example: searching an ID with a country filter keeps only results
            // whose country equals that filter's code, ignoring case.
            val finalSearchResults = if (isRequestedSearchById && advancedFilters.hasFilters) {
                // Post-filter ID search results by advanced filters
                searchResults.filter { account ->
                    matchesAdvancedFilters(account, advancedFilters)
                }
            } else {
                // No post-filtering needed (either not searching by ID or no advanced filters)
                searchResults
            }

            // Get default account for currently selected account
            val defaultAccountFromService = accountsService.getDefaultAccount().getOrNull()
            val currentAccountId = defaultAccountFromService?.id
                ?: accountsService.getDefaultAccountIdFromProfile()

            // Pull favourites only if stale
            pullFavouritesIfStale()

            // Get cached favourites and recently used accounts
            val favouritesFromApi = accountsService.getFavouriteAccounts().getOrNull().orEmpty()
            val recentlyUsedAccounts = accountsService.getLastUsedAccounts().getOrNull().orEmpty()

            // Enrich all account lists with cached lastUsed timestamps
            val lastUsedTimestamps = accountsService.getLastUsedTimestamps()
            val enrichedSearchResults = finalSearchResults.enrichWithLastUsed(lastUsedTimestamps)
            val enrichedRecentlyUsed = recentlyUsedAccounts.enrichWithLastUsed(lastUsedTimestamps)
            val enrichedFavouritesFromApi = favouritesFromApi.enrichWithLastUsed(lastUsedTimestamps)

            // Filter by favourites using O(1) Set lookup
            val allFavouritesIds = favouriteAccountIds + favouritesFromApi.map { it.id }.toSet()
            // For the Favourites tab with criteria, the cached favourites are filtered locally
            // instead of the search results, so favourites outside the returned page still show.
            // Only favourites from the service are used here, not the passed-in IDs. Every other
            // tab, including no filter, keeps search results whose ID is in the combined favourite
            // set.
            val filteredSearchResults = when (selectedFilter) {
                AccountFilterType.FAVOURITES -> {
                    // Use filtered favourites from API
                    if (hasSearchCriteria) {
                        enrichedFavouritesFromApi
                            .filter { matchesAdvancedFilters(it, advancedFilters) }
                            .let {
                                if (searchQuery.isNotBlank()) it.filter { a -> matchesSearchQuery(a, searchQuery) }
                                else it
                            }
                    } else {
                        enrichedFavouritesFromApi
                    }
                }
                else -> enrichedSearchResults.filter { allFavouritesIds.contains(it.id) }
            }

            // Build complete account data list for selector
            val selectorData = buildSelectorData(
                allAccounts = enrichedSearchResults,
                filteredAccounts = filteredSearchResults,
                recentlyUsedAccounts = enrichedRecentlyUsed,
                favouriteAccounts = allFavouritesIds,
                currentAccountId = currentAccountId,
                selectedFilter = selectedFilter,
                activeFilters = advancedFilters,
                searchQuery = searchQuery,
                sortOrder = sortOrder,
                filterSelectionOrder = filterSelectionOrder
            )

            // Build accounts cache for Account domain entities (needed for API calls)
            val accountsCache = buildAccountsCache(enrichedSearchResults, enrichedFavouritesFromApi, enrichedRecentlyUsed)

            // Build view data using factory (with flyweight optimization)
            // No search/filter criteria AND no filter (All Accounts) → empty state with cached data
            // Either has search criteria OR has a filter selected → search mode
            val viewData = if (!hasSearchCriteria && selectedFilter == null) {
                // This uses the same lookup chain as composeInitialData, but here the fetched
                // entity is only shown; it is not added to accountsCache.
                var finalSelectorData = selectorData

                // If no selected account found in page, fetch it directly (same as composeInitialData)
                // This ensures the selected account is displayed even when not cached yet
                if (finalSelectorData.selectedAccount == null && currentAccountId != null) {
                    val accountEntity = defaultAccountFromService
                        ?: favouritesFromApi.find { it.id == currentAccountId }
                        ?: recentlyUsedAccounts.find { it.id == currentAccountId }
                        ?: accountsService.getAccountById(currentAccountId, forceRefresh = false).getOrNull()
                        ?: accountsService.getAccountById(currentAccountId, forceRefresh = true).getOrNull()

                    if (accountEntity != null) {
                        val selectedViewData = accountEntity.toViewData(allFavouritesIds, currentAccountId)
                        finalSelectorData = finalSelectorData.copy(selectedAccount = selectedViewData)
                    }
                }

                viewDataFactory.createEmptyState(finalSelectorData)
            } else if (useFlyweightLists) {
                // useFlyweightLists picks the lazy factory over the eager one; both get the same
                // data.
                viewDataFactory.createLazy(selectorData)
            } else {
                viewDataFactory.create(selectorData)
            }

            // searchResultAccountIds holds the results after EU removal and ID post-filtering, not
            // the raw API list.
            Result.success(
                ComposerResult(
                    viewData = viewData,
                    favouriteAccountIds = allFavouritesIds,
                    accountsCache = accountsCache,
                    recentlyUsedAccountIds = enrichedRecentlyUsed.map { it.id },
                    searchResultAccountIds = finalSearchResults.map { it.id }.toSet()
                )
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Refresh data from API with current search and filter state.
     *
     * Side effects:
     * - Force-refreshes accounts from the backend via [AccountsService.getAccounts]
     * - Force-refreshes favourites via [pullFavouritesIfStale] regardless of cooldown
     *
     * @param advancedFilters Current advanced filters
     * @param searchQuery Current search query
     * @param selectedAccountId Current selected account
     * @param favouriteAccountIds Current favourite account IDs
     * @param selectedFilter Current filter type (Favourites/Recently Used)
     * @param sortOrder Current sort order to apply
     * @param filterSelectionOrder Current filter tab ordering
     * @return Result containing ComposerResult with refreshed view data
     */
    suspend fun refresh(
        advancedFilters: AdvancedSearchFilters,
        searchQuery: String,
        selectedAccountId: AccountId?,
        favouriteAccountIds: Set<AccountId>,
        selectedFilter: AccountFilterType?,
        sortOrder: AccountSortOrder = AccountSortOrder.BY_NAME,
        filterSelectionOrder: List<String> = emptyList()
    ): Result<ComposerResult> {
        // Force refresh accounts from API
        accountsService.getAccounts(forceRefresh = true)

        // Force refresh favourites regardless of cooldown
        pullFavouritesIfStale(force = true)

        // Re-search with current filters
        return composeSearchResults(
            searchQuery = searchQuery,
            advancedFilters = advancedFilters,
            selectedAccountId = selectedAccountId,
            favouriteAccountIds = favouriteAccountIds,
            selectedFilter = selectedFilter,
            sortOrder = sortOrder,
            filterSelectionOrder = filterSelectionOrder
        )
    }

    /**
     * Persist a favourite-state change to the API and local cache only.
     * Does NOT re-compose view data — callers should use [recomposeWithFavourites]
     * to sync UI state without extra API calls.
     *
     * @param accountId The account to toggle favourite status for
     * @param desired The desired favourite state (`true` = add, `false` = remove)
     * @param accountsCache Cache containing the account entity (for API calls)
     * @return Result containing Unit on success, or exception on failure
     */
    suspend fun persistFavourite(
        accountId: AccountId,
        desired: Boolean,
        accountsCache: Map<AccountId, Account>
    ): Result<Unit> {
        logger.log(
            LogLevel.VERBOSE,
            "EmployeeAccountComposer",
            "persistFavourite: accountId=${accountId.value}, desired=$desired"
        )

        return try {
            if (desired) {
                // Adding needs the full entity, so the cache is tried first and then the service.
                // Removing needs only the ID.
                val account = accountsCache[accountId]
                    ?: fetchAccountOrNull(accountId)

                if (account == null) {
                    // This is thrown inside the try, so it is logged and returned as a failure,
                    // not propagated.
                    throw IllegalStateException("Account ${accountId.value} not found while adding favourite")
                }
                accountsService.addFavouriteAccount(account).getOrThrow()
            } else {
                accountsService.removeFavouriteAccount(accountId).getOrThrow()
            }
            Result.success(Unit)
        } catch (e: CancellationException) {
            // Cancellation is rethrown so that a cancelled coroutine stops, rather than being
            // reported as a failed favourite change.
            throw e
        } catch (e: Exception) {
            logger.log(
                LogLevel.ERROR,
                "EmployeeAccountComposer",
                "persistFavourite: EXCEPTION - ${e.message}",
                e
            )
            Result.failure(e)
        }
    }

    /** Resolve an account entity, falling back to forced API fetch when the cache misses. */
    private suspend fun fetchAccountOrNull(accountId: AccountId) =
        accountsService.getAccountById(accountId, forceRefresh = false).getOrNull()
            ?: accountsService.getAccountById(accountId, forceRefresh = true).getOrNull()

    /**
     * Lightweight recompose that rebuilds view data from the local cache with an updated
     * favourites set, without making any API calls.
     *
     * @param accountsCache Account domain entities cache
     * @param favouriteAccountIds Updated set of favourite account IDs
     * @param currentAccountId Currently selected account ID (for the "currently selected" indicator)
     * @param selectedFilter Current filter tab
     * @param advancedFilters Current advanced filters (for empty-state detection)
     * @param searchQuery Current search query
     * @param sortOrder Current sort order to apply
     * @param filterSelectionOrder Current filter tab ordering
     * @return Result containing ComposerResult with rebuilt view data
     */
    fun recomposeWithFavourites(
        accountsCache: Map<AccountId, Account>,
        favouriteAccountIds: Set<AccountId>,
        resolvedAccountId: AccountId?,
        selectedFilter: AccountFilterType?,
        advancedFilters: AdvancedSearchFilters,
        searchQuery: String,
        sortOrder: AccountSortOrder = AccountSortOrder.BY_NAME,
        filterSelectionOrder: List<String> = emptyList(),
        recentlyUsedAccountIds: List<AccountId> = emptyList(),
        searchResultAccountIds: Set<AccountId> = emptySet()
    ): Result<ComposerResult> {
        return try {
            // Use the accounts from the last search results, falling back to the full cache
            val filteredAllAccounts = if (searchResultAccountIds.isNotEmpty()) {
                // An empty set falls back to every cached account. IDs missing from the cache are
                // dropped, and the order follows the set's iteration order.
                searchResultAccountIds.mapNotNull { accountsCache[it] }
            } else {
                accountsCache.values.toList()
            }
            // Here criteria come from advancedFilters.hasFilters, while composeSearchResults
            // checks each filter field itself.
            val hasSearchCriteria = searchQuery.isNotBlank() || advancedFilters.hasFilters
            val allFavouriteAccounts = accountsCache.values.filter { it.id in favouriteAccountIds }
            // This mirrors composeSearchResults. The Favourites tab filters all cached favourites
            // locally; otherwise the shown accounts are narrowed to favourites.
            val filteredFavouriteAccounts = if (selectedFilter == AccountFilterType.FAVOURITES) {
                allFavouriteAccounts
                    .filter { matchesAdvancedFilters(it, advancedFilters) }
                    .let {
                        if (searchQuery.isNotBlank()) it.filter { a -> matchesSearchQuery(a, searchQuery) }
                        else it
                    }
            } else {
                filteredAllAccounts.filter { it.id in favouriteAccountIds }
            }
            // Build recently-used accounts directly from the cached accounts + stored IDs,
            // independent of favourites state
            val filteredRecentlyUsedAccounts = recentlyUsedAccountIds.mapNotNull { accountsCache[it] }

            val selectorData = buildSelectorData(
                allAccounts = filteredAllAccounts,
                filteredAccounts = filteredFavouriteAccounts,
                recentlyUsedAccounts = filteredRecentlyUsedAccounts,
                favouriteAccounts = favouriteAccountIds,
                currentAccountId = resolvedAccountId,
                selectedFilter = selectedFilter,
                activeFilters = advancedFilters,
                searchQuery = searchQuery,
                sortOrder = sortOrder,
                filterSelectionOrder = filterSelectionOrder
            )

            val hasFilter = selectedFilter != null
            val viewData = if (!hasSearchCriteria && !hasFilter) {
                var finalSelectorData = selectorData
                if (finalSelectorData.selectedAccount == null && resolvedAccountId != null) {
                    // No fetch is made here. If the current account is not cached, selectedAccount
                    // stays null.
                    val accountEntity = accountsCache[resolvedAccountId]
                    if (accountEntity != null) {
                        val selectedViewData = accountEntity.toViewData(favouriteAccountIds, resolvedAccountId)
                        finalSelectorData = finalSelectorData.copy(selectedAccount = selectedViewData)
                    }
                }
                viewDataFactory.createEmptyState(finalSelectorData)
            } else {
                if (useFlyweightLists) {
                    viewDataFactory.createLazy(selectorData)
                } else {
                    viewDataFactory.create(selectorData)
                }
            }

            // The cache and ID lists are returned unchanged, so the next recompose can reuse them.
            Result.success(
                ComposerResult(
                    viewData = viewData,
                    favouriteAccountIds = favouriteAccountIds,
                    accountsCache = accountsCache,
                    recentlyUsedAccountIds = recentlyUsedAccountIds,
                    searchResultAccountIds = searchResultAccountIds
                )
            )
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Composes a default empty-state view using the given cached data,
     * as a minimal but functional fallback UI.
     *
     * @param selectedAccountId Optional currently-selected account ID
     * @param favouriteAccountIds Set of favourite account IDs
     * @param accountsCache Optional cached accounts for lookup
     * @param advancedFilters Current advanced search filters (defaults to empty)
     * @param filterSelectionOrder Current filter tab ordering
     * @return Composed [SharedViewData]
     */
    fun composeDefaultEmptyState(
        selectedAccountId: AccountId? = null,
        favouriteAccountIds: Set<AccountId> = emptySet(),
        accountsCache: Map<AccountId, Account> = emptyMap(),
        advancedFilters: AdvancedSearchFilters = AdvancedSearchFilters(),
        filterSelectionOrder: List<String> = emptyList()
    ): SharedViewData {
        // The selected account appears only if it is in accountsCache; otherwise none is shown.
        val selectedAccountData = selectedAccountId?.let { id ->
            accountsCache[id]?.toViewData(favouriteAccountIds, id)
        }

        // All lists are empty, so this view shows at most the selected account and the filters.
        val selectorData = EmployeeAccountSelectorData(
            accounts = emptyList(),
            favouriteAccounts = emptyList(),
            recentlyUsedAccounts = emptyList(),
            advancedFilters = advancedFilters,
            selectedAccount = selectedAccountData,
            filterSelectionOrder = filterSelectionOrder
        )

        return viewDataFactory.createEmptyState(selectorData)
    }

    /**
     * Builds a cache of Account domain entities from multiple source lists.
     * Later lists override earlier ones for duplicate IDs.
     *
     * Used when preserving the accounts cache across different data sources
     * (e.g. accounts from API + favourites from API).
     */
    private fun buildAccountsCache(vararg accountLists: List<Account>): Map<AccountId, Account> {
        // Lists are applied in argument order, so for a duplicate ID the entity from the last list
        // wins. Example: an ID in the first and third lists keeps the third list's Account. No
        // lists, or only empty lists, give an empty map.
        val cache = mutableMapOf<AccountId, Account>()
        for (accounts in accountLists) {
            for (account in accounts) {
                cache[account.id] = account
            }
        }
        return cache
    }

    /**
     * Enrich accounts with cached last-used timestamps from local storage.
     * Only fills lastUsed when the account doesn't already have it set.
     */
    @OptIn(kotlin.time.ExperimentalTime::class)
    private fun List<Account>.enrichWithLastUsed(
        lastUsedTimestamps: Map<AccountId, Long>
    ): List<Account> {
        // With no stored timestamps, the same list instance is returned without copying.
        if (lastUsedTimestamps.isEmpty()) return this
        return map { account ->
            val cachedTimestamp = lastUsedTimestamps[account.id]
            // A lastUsed already on the account is kept. Only a null is filled in. Example:
            // lastUsed null and a stored value of 5_000 give a copy with 5_000; lastUsed 7_000
            // stays 7_000.
            if (cachedTimestamp != null && account.lastUsed == null) {
                account.copy(lastUsed = cachedTimestamp)
            } else {
                account
            }
        }
    }

    // ==================== Private Helper Functions ====================

    /**
     * Build complete EmployeeAccountSelectorData from the given account lists,
     * sorted by [sortOrder] with the selected account first.
     */
    @OptIn(kotlin.time.ExperimentalTime::class)
    private fun buildSelectorData(
        allAccounts: List<Account>,
        filteredAccounts: List<Account>,
        recentlyUsedAccounts: List<Account>,
        favouriteAccounts: Set<AccountId>,
        currentAccountId: AccountId?,
        selectedFilter: AccountFilterType?,
        activeFilters: AdvancedSearchFilters,
        searchQuery: String?,
        sortOrder: AccountSortOrder = AccountSortOrder.BY_NAME,
        filterSelectionOrder: List<String> = emptyList()
    ): EmployeeAccountSelectorData {

        // Create a comparator for secondary sorting (after isSelected)
        val allFavouriteAccounts = favouriteAccounts + filteredAccounts.map { it.id }.toSet()
        val sortComparator = when (sortOrder) {
            AccountSortOrder.BY_NAME -> EmployeeAccountData.COMPARATOR
            // Most recent lastUsed comes first, accounts without lastUsed go last, and ties are
            // broken by case-insensitive name, then by ID. Example: lastUsed 300, 100, then null
            // "alpha" and null "Beta" sorts as 300, 100, alpha, Beta.
            AccountSortOrder.RECENTLY_USED -> Comparator<EmployeeAccountData> { a, b ->
                val aTime = a.lastUsed
                val bTime = b.lastUsed
                when {
                    // Both have lastUsed: most recent first
                    aTime != null && bTime != null -> bTime.compareTo(aTime)
                    // Only a has lastUsed: a comes first
                    aTime != null -> -1
                    // Only b has lastUsed: b comes first
                    bTime != null -> 1
                    // Neither has lastUsed: fallback to account name alphabetical
                    else -> {
                        val nameCompare = a.accountName.compareTo(b.accountName, ignoreCase = true)
                        // The ID tiebreak gives two accounts with the same name a fixed order
                        // between calls.
                        if (nameCompare != 0) nameCompare else a.id.value.compareTo(b.id.value)
                    }
                }
            }
        }

        // isFavorite uses the union of favouriteAccounts and the IDs in filteredAccounts, so every
        // account in the filtered list shows as favourite even if its ID was not passed in
        // favouriteAccounts.
        val allAccountsViewData = allAccounts.map { it.toViewData(allFavouriteAccounts, currentAccountId) }
        // Only allAccounts is searched, so this is null when the current account is not in the
        // loaded list. Callers look the account up separately in that case.
        val selectedAccount = allAccountsViewData.firstOrNull { it.isSelected }

        // Combined comparator: selected first, then by sort order
        val selectedThenBySortOrder = Comparator<EmployeeAccountData> { a, b ->
            when {
                // Selected account always first
                a.isSelected && !b.isSelected -> -1
                // Selection outranks sortOrder in every list. sortedWith is stable, so equal items
                // keep their input order.
                !a.isSelected && b.isSelected -> 1
                // Otherwise use sort comparator
                else -> sortComparator.compare(a, b)
            }
        }

        val allAccountsData = allAccountsViewData.sortedWith(selectedThenBySortOrder)

        // Each list is sorted independently with the same comparator, so the selected account
        // leads each list it appears in.
        val filteredAccountsData = filteredAccounts.map { it.toViewData(allFavouriteAccounts, currentAccountId) }
            .sortedWith(selectedThenBySortOrder)

        val recentlyUsedData = recentlyUsedAccounts.map { it.toViewData(allFavouriteAccounts, currentAccountId) }
            .sortedWith(selectedThenBySortOrder)

        return EmployeeAccountSelectorData(
            accounts = allAccountsData,
            favouriteAccounts = filteredAccountsData,
            recentlyUsedAccounts = recentlyUsedData,
            selectedFilter = selectedFilter,
            searchQuery = searchQuery.orEmpty(),
            advancedFilters = activeFilters,
            selectedAccount = selectedAccount,
            sortOrder = sortOrder,
            filterSelectionOrder = filterSelectionOrder
        )
    }

    /**
     * Check if account matches the search query.
     */
    private fun matchesSearchQuery(account: Account, query: String): Boolean {
        // A blank query matches every account.
        if (query.isBlank()) return true
        val trimmed = query.trim()
        // This is a case-insensitive substring match on the name or the ID, after trimming.
        // Example: " 12 " matches ID "A123".
        return account.name.contains(trimmed, ignoreCase = true) ||
                account.id.value.contains(trimmed, ignoreCase = true)
    }

    /**
     * Check if account matches advanced filters.
     * Uses Account's country, state, city, zip fields directly.
     */
    private fun matchesAdvancedFilters(account: Account, filters: AdvancedSearchFilters): Boolean {
        // Check country
        if (filters.country != null && !account.country.equals(filters.country.code, ignoreCase = true)) {
            // Country and state must equal the filter's code, ignoring case. City and zip below
            // only need to contain the filter text.
            return false
        }

        // Check state
        if (filters.state != null && !account.state.equals(filters.state.code, ignoreCase = true)) {
            return false
        }

        // Check city
        if (filters.city.isNotBlank() && !account.city.contains(filters.city, ignoreCase = true)) {
            return false
        }

        // Check zipcode
        if (filters.zipcode.isNotBlank() && !account.zip.contains(filters.zipcode, ignoreCase = true)) {
            // Zip is a substring match: a filter of "941" matches "94105".
            return false
        }

        // With no filters set, every account matches.
        return true
    }

    /**
     * Convert Account to EmployeeAccountData.
     */
    @OptIn(kotlin.time.ExperimentalTime::class)
    private fun Account.toViewData(
        favouriteIds: Set<AccountId>,
        currentAccountId: AccountId?
    ): EmployeeAccountData {
        // Build address: [city, state, country], skipping blank parts
        val address = listOfNotNull(
            city.takeIf { it.isNotBlank() }?.trim(),
            state.takeIf { it.isNotBlank() }?.trim(),
            country.takeIf { it.isNotBlank() }?.trim()
        ).joinToString(", ")

        // The address joins non-blank city, state and country with ", ". Example: "Austin", "TX"
        // and "" give "Austin, TX". Blank parts leave no stray commas.
        return EmployeeAccountData(
            id = id,
            accountNumber = id.value.trim(),
            accountName = name.trim(),
            accountLocation = address,
            isFavourite = id in favouriteIds,
            isSelected = id == currentAccountId,
            lastUsed = lastUsed
        )
    }

    /**
     * Sanitize search results by stripping accounts from EU countries (including the UK)
     * when EU accounts are disabled.
     *
     * @param accounts Search result accounts from the API
     * @return Filtered list with EU and UK accounts removed when [FeatureFlag.EU_ACCOUNTS_ENABLED] is false
     */
    private suspend fun removeEuAccountWhenNotEnabled(accounts: List<Account>): List<Account> {
        // A failed or null flag result counts as disabled, so EU accounts are hidden unless the
        // flag is positively true.
        val isEuAccountsEnabled = checkFeatureAvailabilityUseCase
            .execute(FeatureFlag.EU_ACCOUNTS_ENABLED)
            .getOrNull() == true
        if (isEuAccountsEnabled) return accounts
        val euCountryCodes = listOf(
            Country.Belgium,
            Country.France,
            Country.Germany,
            Country.Netherlands,
            Country.UnitedKingdom
        ).map { it.countryCode }
        // This is an exact, case-sensitive comparison with the country codes.
        // matchesAdvancedFilters, by contrast, ignores case.
        return accounts.filter { it.country !in euCountryCodes }
    }
}
