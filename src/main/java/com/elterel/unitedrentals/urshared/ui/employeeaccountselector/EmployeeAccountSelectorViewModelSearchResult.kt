/*
 * Same branching as the load path, except that the sort order is always taken from the view
 * model's _sortOrder rather than from the passed filter state.
 */
package com.elterel.unitedrentals.urshared.ui.employeeaccountselector

internal suspend fun EmployeeAccountSelectorViewModel.searchAccountsResult(
    hasFilters: Boolean,
    currentFilters: EmployeeAccountSelectorFilterState
): Result<ComposerResult> {
    // When false, the query and filter fields are dropped and the unfiltered initial data is
    // composed instead.
    return if (hasFilters) {
        composer.composeSearchResults(
            searchQuery = currentFilters.searchQuery,
            advancedFilters = currentFilters.advancedFilters,
            selectedAccountId = _selectedAccountId.value,
            favouriteAccountIds = _favouriteAccountIds.value,
            selectedFilter = currentFilters.selectedFilter,
            sortOrder = _sortOrder.value,
            filterSelectionOrder = currentFilters.filterSelectionOrder
        )
    } else {
        composer.composeInitialData(
            selectedAccountId = _selectedAccountId.value,
            favouriteAccountIds = _favouriteAccountIds.value,
            sortOrder = _sortOrder.value
        )
    }
}
