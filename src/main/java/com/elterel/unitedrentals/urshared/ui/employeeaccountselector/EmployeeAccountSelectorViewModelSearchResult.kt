package com.elterel.unitedrentals.urshared.ui.employeeaccountselector

/**
 * Branches like loadAccountsResult, but the sort order always comes from viewModel._sortOrder, so
 * currentFilters.sortOrder is ignored.
 */
internal suspend fun searchResult(
    viewModel: EmployeeAccountSelectorViewModel,
    hasFilters: Boolean,
    currentFilters: EmployeeAccountSelectorFilterState
): Result<ComposerResult> {
    return if (hasFilters) {
        viewModel.composer.composeSearchResults(
            searchQuery = currentFilters.searchQuery,
            advancedFilters = currentFilters.advancedFilters,
            selectedAccountId = viewModel._selectedAccountId.value,
            favouriteAccountIds = viewModel._favouriteAccountIds.value,
            selectedFilter = currentFilters.selectedFilter,
            sortOrder = viewModel._sortOrder.value,
            filterSelectionOrder = currentFilters.filterSelectionOrder
        )
    } else {
        viewModel.composer.composeInitialData(
            selectedAccountId = viewModel._selectedAccountId.value,
            favouriteAccountIds = viewModel._favouriteAccountIds.value,
            sortOrder = viewModel._sortOrder.value
        )
    }
}
