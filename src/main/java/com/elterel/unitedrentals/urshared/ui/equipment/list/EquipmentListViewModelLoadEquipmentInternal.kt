package com.elterel.unitedrentals.urshared.ui.equipment.list

import com.elterel.unitedrentals.urshared.ui.filter.toFilterableTransactions
import com.elterel.unitedrentals.urshared.ui.filter.filterable.transaction.FilterableTransaction
import com.elterel.unitedrentals.urshared.ui.da.UiState
import kotlin.coroutines.cancellation.CancellationException

/**
 * Any failure, whether returned by the composer or thrown, ends in handleError.
 */
internal suspend fun EquipmentListViewModel.loadEquipmentInternalWork(
    loadFreshData: Boolean,
    allowCachedDataAfterError: Boolean,
    showLoading: Boolean
) {
    // A cached (non-fresh) load stops early when the current error should be kept.
    if (!loadFreshData && shouldKeepErrorForCachedLoad(allowCachedDataAfterError)) return

    // Show the loading state before any loading work starts.
    showLoadingScreen(showLoadingAnimation = showLoading)

    // If the account lookup fails, loading still goes on and lastLoadedAccountId becomes null.
    try {
        // Get default account from service
        val defaultAccount = accountsService.getDefaultAccount().getOrNull()
        // Store account ID for state persistence
        lastLoadedAccountId = defaultAccount?.id

        // Compose equipment list
        val result = equipmentListComposer.composeEquipmentList(
            loadFreshData = loadFreshData,
            searchQuery = currentSearchQuery,
            onClearFilters = { clearFiltersAsync() },
            onToggleServiceRequest = { toggleServiceRequestFilterAsync() },
            onClearAll = { clearAllAsync() }
        )

        result.fold(
            onSuccess = { composition ->
                // Cache composed ViewData.
                equipmentListStateCache.saveToCache(composition.viewData)
                hasLoadedContent = true

                // Update search bar visibility from the composed transactions.
                _isSearchBarVisible.value = shouldShowSearchBar(composition.transactions)

                // Now that Transaction objects exist, map any pending filter selection into
                // filterable transactions and set filters in the store. Clear
                // pendingFilterInput so the same filters are applied only once.
                val input = pendingFilterInput
                if (input != null) {
                    pendingFilterInput = null
                    val filterableTransactions: List<FilterableTransaction> =
                        input.toFilterableTransactions()
                    // An empty mapping means no filters count as active.
                    hasActiveFilters = filterableTransactions.isNotEmpty()
                    // Observers are not notified; recomposeFromCache below renders the filtered
                    // list instead.
                    filterStore.setFilters(filterableTransactions, notifyApplied = false)
                    // Recompose from the cache with the new filters applied.
                    recomposeFromCache()
                } else if (composition.transactions.isEmpty()) {
                    // With no transactions the Empty state still carries the composed viewData.
                    _uiState.value = UiState.Empty(composition.viewData)
                } else {
                    _uiState.value = UiState.Content(composition.viewData)
                }
            },
            onFailure = { error -> handleError(error) }
        )
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        // Exceptions thrown by the account lookup or the composer take the same path as a failed
        // result.
        handleError(e)
    }
}
