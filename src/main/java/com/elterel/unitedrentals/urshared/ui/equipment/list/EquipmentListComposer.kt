/*
 * Builds the equipment list view data from contract transactions: fetches them once, then
 * re-filters the stored copy on later search or filter changes. composeEquipmentList loads the
 * contracts, saves them in the FilterStore and passes them to composeFromTransactions;
 * recomposeEquipmentList reuses the saved list without fetching. composeFromTransactions applies
 * the stored filters and the search query on the background dispatcher and chooses a no-results,
 * empty, lazy or eagerly mapped state. A NO_ACCOUNT error becomes an empty or no-account state
 * depending on whether the profile is an employee, and composeErrorState repeats that cascade for
 * callers that already hold an error.
 */
package com.elterel.unitedrentals.urshared.ui.equipment.list

import com.elterel.unitedrentals.urshared.app.error.ErrorType
import com.elterel.unitedrentals.urshared.app.error.UrException
import com.elterel.unitedrentals.urshared.app.presentation.useFlyweightLists
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.SharedViewData
import com.elterel.unitedrentals.urshared.feature.accounts.service.AccountsService
import com.elterel.unitedrentals.urshared.feature.login.usecase.hasNoAccounts
import com.elterel.unitedrentals.urshared.profile.service.ProfileService
import com.elterel.unitedrentals.urshared.transactions.entity.FilterType
import com.elterel.unitedrentals.urshared.transactions.entity.Transaction
import com.elterel.unitedrentals.urshared.transactions.entity.filterBySearch
import com.elterel.unitedrentals.urshared.transactions.service.TransactionsService
import com.elterel.unitedrentals.urshared.transactions.viewdata.mapper.TransactionListItemMapper
import com.elterel.unitedrentals.urshared.ui.dashboard.SharedViewDataComposer
import com.elterel.unitedrentals.urshared.ui.filter.FilterStore
import com.elterel.unitedrentals.urshared.ui.filter.filterable.transaction.FilterableTransaction
import com.elterel.unitedrentals.urshared.ui.filter.model.FilterPill
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Filtering, searching and view-data building run on backgroundDispatcher, which is
 * Dispatchers.Default unless another context is passed in.
 */
class EquipmentListComposer(
    private val transactionsService: TransactionsService,
    private val filterStore: FilterStore,
    private val equipmentListViewDataFactory: EquipmentListViewDataFactory,
    private val transactionListItemMapper: TransactionListItemMapper,
    private val profileService: ProfileService,
    private val accountService: AccountsService,
    private val backgroundDispatcher: CoroutineContext = Dispatchers.Default
) : SharedViewDataComposer(equipmentListViewDataFactory) {

    /**
     * Compose the equipment list from transactions data.
     *
     * Fetches raw data and builds the full [SharedViewData] in one shot. Search and filter
     * operations should use [recomposeEquipmentList] instead — it only re-filters and
     * re-composes from the stored transactions.
     */
    suspend fun composeEquipmentList(
        loadFreshData: Boolean = false,
        searchQuery: String = "",
        onClearFilters: (() -> Unit)? = null,
        onToggleServiceRequest: (() -> Unit)? = null,
        onClearAll: (() -> Unit)? = null
    ): Result<EquipmentListResult> = try {
        // Fetch data from service
        val transactionsModel = transactionsService.getTransactionsWithoutFailureTracking(
            loadFreshData
        ).getOrThrow()
        // Only the contracts list of the fetched model feeds the screen.
        val transactions = transactionsModel.contracts

        // Store unfiltered transactions for later recomposition
        filterStore.availableTransactions = transactions

        // When flyweight lists are off, each full compose clears the factory's section cache; when
        // they are on, the cache is left untouched here.
        if (!useFlyweightLists) {
            equipmentListViewDataFactory.clearSectionCache()
        }

        // The value of the whole try expression is this Result, so a successful fetch returns
        // whatever composeFromTransactions yields.
        composeFromTransactions(
            allTransactions = transactions,
            searchQuery = searchQuery,
            onClearFilters = onClearFilters,
            onToggleServiceRequest = onToggleServiceRequest,
            onClearAll = onClearAll
        )
    } catch (error: Exception) {
        // Every exception lands here, including the failure rethrown by getOrThrow; anything that
        // is not a UrException counts as UNKNOWN and so becomes a failure.
        val urException = error as? UrException
        val errorType = urException?.errorType ?: ErrorType.UNKNOWN
        if (errorType == ErrorType.NO_ACCOUNT) {
            // If the profile lookup fails, profile is null and the user is treated as a
            // non-employee, so the no-account state is shown.
            val profile = profileService.getCurrentUserProfile(forceRefresh = false).getOrNull()
            val shouldTreatAsEmployee = profile != null && profile.isEmployee
            // An employee with no account sees the ordinary empty list rather than the no-account
            // message, and the result carries an empty transaction list.
            val state = if (shouldTreatAsEmployee) equipmentListViewDataFactory.createEmptyState()
            else equipmentListViewDataFactory.createNoAccountState()
            Result.success(
                EquipmentListResult(viewData = state, transactions = emptyList())
            )
        } else {
            // All other errors are returned as a failure for the caller, which can turn them into
            // a screen with composeErrorState.
            Result.failure(error)
        }
    }

    /**
     * Builds an error-state [SharedViewData] matching the cascade from
     * [composeEquipmentList]'s outer catch (NO_ACCOUNT handling, no-accounts detection).
     */
    suspend fun composeErrorState(
        error: Throwable,
        onRetry: (() -> Unit)? = null
    ): SharedViewData {
        val urException = error as? UrException
        val errorType = urException?.errorType ?: ErrorType.UNKNOWN

        // The profile is fetched before the error type is checked because both the NO_ACCOUNT
        // branch and the no-accounts check below need it.
        val profile = profileService.getCurrentUserProfile(forceRefresh = false).getOrNull()

        if (errorType == ErrorType.NO_ACCOUNT) {
            return if (profile != null && profile.isEmployee) {
                equipmentListViewDataFactory.createEmptyState()
            } else {
                equipmentListViewDataFactory.createNoAccountState()
            }
        }

        // Even for a non-NO_ACCOUNT error, a non-employee profile with no accounts gets the
        // no-account state instead of a retryable error.
        if (profile != null && profile.hasNoAccounts() && !profile.isEmployee) {
            return equipmentListViewDataFactory.createNoAccountState()
        }

        // Any remaining case, including a null profile, shows the error state for the type, with
        // onRetry attached.
        return equipmentListViewDataFactory.createErrorState(errorType, onRetry)
    }

    /**
     * Re-filter and re-compose from previously fetched transactions.
     *
     * Call this when search query or filters change — no network call needed.
     * Returns `null` if no transactions have been loaded yet (caller should fall back
     * to [composeEquipmentList] to fetch data).
     */
    suspend fun recomposeEquipmentList(
        searchQuery: String = "",
        onClearFilters: (() -> Unit)? = null,
        onToggleServiceRequest: (() -> Unit)? = null,
        onClearAll: (() -> Unit)? = null
    ): Result<EquipmentListResult>? {
        val allTransactions = filterStore.availableTransactions
        // An empty stored list means nothing to recompose from, so a fetch that returned zero
        // contracts also yields null here and the caller fetches again.
        if (allTransactions.isEmpty()) return null

        return composeFromTransactions(
            allTransactions = allTransactions,
            searchQuery = searchQuery,
            onClearFilters = onClearFilters,
            onToggleServiceRequest = onToggleServiceRequest,
            onClearAll = onClearAll
        )
    }

    /**
     * Filter the given transactions through the current filter-store state + search query,
     * build the list item ViewData, and compose the SharedViewData.
     */
    private suspend fun composeFromTransactions(
        allTransactions: List<Transaction>,
        searchQuery: String,
        onClearFilters: (() -> Unit)?,
        onToggleServiceRequest: (() -> Unit)?,
        onClearAll: (() -> Unit)?
    ): Result<EquipmentListResult> {
        // The filters are read once, so this one compose uses a single snapshot of the store.
        val filtered = filterStore.currentFilters
        val currentUserProfile = profileService.getCurrentUserProfile(forceRefresh = false).getOrNull()
        // A missing profile counts as a non-employee.
        val isEmployee = currentUserProfile?.isEmployee == true
        val accountsModel = accountService.getDefaultAccount()
        // If the default account cannot be loaded or has no country, rows are built with "US".
        val countryCode = accountsModel.getOrNull()?.country ?: "US"

        // The block returns a pair of the chosen view data and the transactions that survived
        // filtering and search.
        val (sharedViewData, finalTransactions) = withContext(backgroundDispatcher) {
            val data = allTransactions
            // Each filter narrows the output of the previous one, so for filters f1, f2 and f3 the
            // result is f3(f2(f1(data))); with no filters the list passes through unchanged.
            val filteredTransactions = filtered.fold(data) { acc, filter ->
                filter.filter(acc)
            }
            val searchedTransactions = filteredTransactions.filterBySearch(searchQuery)

            val filterPills = buildFilterPills(filtered)
            // A query of only spaces does not count as a filter, so an empty list with such a
            // query shows the empty state, not no-results.
            val hasFilters = filtered.isNotEmpty() || searchQuery.isNotBlank()
            val isEmpty = searchedTransactions.isEmpty()

            // The order of cases matters: no-results is checked before empty so that "filtered to
            // nothing" differs from "no contracts", and list builders run only on a non-empty
            // list.
            val state = when {
                hasFilters && isEmpty -> equipmentListViewDataFactory.createNoResultsState(
                    filterPills = filterPills,
                    onClearFilters = onClearFilters,
                    onToggleServiceRequest = onToggleServiceRequest,
                    onClearAll = onClearAll
                )
                isEmpty -> equipmentListViewDataFactory.createEmptyState()
                // The lazy path passes a mapping function instead of prebuilt items, so rows are
                // mapped with the employee flag and country code only when the factory calls it.
                useFlyweightLists -> equipmentListViewDataFactory.createLazy(
                    transactions = searchedTransactions,
                    mapTransactionToRow = { transactionListItemMapper.mapToEquipmentRowData(it, isEmployee, countryCode) },
                    filterPills = filterPills,
                    onClearFilters = onClearFilters,
                    onToggleServiceRequest = onToggleServiceRequest
                )
                else -> {
                    // Each mapped item is stored on its Transaction and reused on the next
                    // compose; these are the same instances held in
                    // filterStore.availableTransactions, so the cache outlives this call.
                    val listItems = searchedTransactions.map { transaction ->
                        transaction.transactionListItem ?: transactionListItemMapper
                            .mapEquipmentListItem(transaction)
                            .also { transaction.transactionListItem = it }
                    }
                    equipmentListViewDataFactory.create(
                        transactions = searchedTransactions,
                        listItems = listItems,
                        filterPills = filterPills,
                        accountCountryCode = countryCode,
                        isEmployee = isEmployee,
                        onClearFilters = onClearFilters,
                        onToggleServiceRequest = onToggleServiceRequest
                    )
                }
            }
            // The returned transactions are the filtered and searched subset, not the full list.
            state to searchedTransactions
        }

        return Result.success(
            EquipmentListResult(viewData = sharedViewData, transactions = finalTransactions)
        )
    }

    /** Filter types that are always shown in the filter pill toggles. */
    private val availableFilterTypes = listOf(
        FilterType.STATUS,
        FilterType.JOBSITE,
        FilterType.ORDERED_BY,
        FilterType.SERVICE_REQUEST,
        FilterType.PURCHASE_ORDER,
        FilterType.EQUIPMENT_NAME,
        FilterType.CONTRACT_ID
    )

    /**
     * Builds filter pills for UI display.
     * - "Clear Filters" pill: only shown if there are active filters of types filterable in this session
     * - Selected filters shown before unselected filters
     */
    internal fun buildFilterPills(currentFilters: List<FilterableTransaction>): List<FilterPill> {
        // Only the filter types matter, so several active filters of one type count once.
        val activeFilterTypes = currentFilters.map { it.type() }.toSet()
        val availableTypes = availableFilterTypes.toSet()

        // Only show clear filters if there are active filters that are filterable in this view
        val hasAppliedFilters = activeFilterTypes.any { it in availableTypes }

        // Get available filter types with their selection state, sorted selected-first
        val (selectedType, unselected) = availableFilterTypes
            .map { filterType ->
                FilterPill(
                    name = filterType.name,
                    order = 0,
                    isSelected = filterType in activeFilterTypes,
                    type = filterType,
                    isClearButton = false
                )
            }
            .partition { it.isSelected }
        // partition keeps the original order within each group; with JOBSITE and CONTRACT_ID
        // active the order is JOBSITE, CONTRACT_ID, STATUS, ORDERED_BY, SERVICE_REQUEST,
        // PURCHASE_ORDER, EQUIPMENT_NAME.
        val filterTypes = selectedType + unselected

        // Add "Clear Filters" pill only if there are applied filters
        return if (hasAppliedFilters) {
            // The clear pill has no filter type and always takes order 0 at the head of the list.
            val allOptions = mutableListOf(
                FilterPill(
                    name = "CLEAR_FILTERS",
                    order = 0,
                    isSelected = true,
                    type = null,
                    isClearButton = true
                )
            )
            // With the clear pill first, the seven type pills are numbered 1 through 7.
            filterTypes.forEachIndexed { index, option ->
                allOptions.add(option.copy(order = index + 1))
            }
            allOptions
        } else {
            // Without a clear pill the type pills are numbered 0 through 6.
            filterTypes.mapIndexed { index, option -> option.copy(order = index) }
        }
    }
}
