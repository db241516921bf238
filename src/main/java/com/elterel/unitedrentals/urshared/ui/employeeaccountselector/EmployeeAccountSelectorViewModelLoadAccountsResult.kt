/*
 * Picks how accounts are loaded for the view model. With filters, the composer builds search
 * results from the whole filter state; without, it composes initial data. Selection and favourites
 * are read from the view model's current values at call time, and the sort order comes from the
 * passed filter state.
 */
package com.elterel.unitedrentals.urshared.ui.employeeaccountselector

internal suspend fun EmployeeAccountSelectorViewModel.loadAccountsResult(
    hasFilters: Boolean,
    currentFilters: EmployeeAccountSelectorFilterState
): Result<ComposerResult> {
    // The caller decides hasFilters; when it is false, the query, advanced filters and selected
    // filter are ignored.
    return if (hasFilters) {
        composer.composeSearchResults(
            searchQuery = currentFilters.searchQuery,
            advancedFilters = currentFilters.advancedFilters,
            selectedAccountId = _selectedAccountId.value,
            favouriteAccountIds = _favouriteAccountIds.value,
            selectedFilter = currentFilters.selectedFilter,
            sortOrder = currentFilters.sortOrder,
            filterSelectionOrder = currentFilters.filterSelectionOrder
        )
    } else {
        // Only selection, favourites and sort order shape the unfiltered first load.
        composer.composeInitialData(
            selectedAccountId = _selectedAccountId.value,
            favouriteAccountIds = _favouriteAccountIds.value,
            sortOrder = currentFilters.sortOrder
        )
    }
}
