/*
 * Passes the whole filter state to the composer's refresh. The sort order is the exception: it
 * comes from the view model's _sortOrder, not from currentFilters.sortOrder.
 */
package com.elterel.unitedrentals.urshared.ui.employeeaccountselector

internal suspend fun EmployeeAccountSelectorViewModel.refreshAccountsResult(
    currentFilters: EmployeeAccountSelectorFilterState
): Result<ComposerResult> {
    return composer.refresh(
        advancedFilters = currentFilters.advancedFilters,
        searchQuery = currentFilters.searchQuery,
        selectedAccountId = _selectedAccountId.value,
        favouriteAccountIds = _favouriteAccountIds.value,
        selectedFilter = currentFilters.selectedFilter,
        sortOrder = _sortOrder.value,
        filterSelectionOrder = currentFilters.filterSelectionOrder
    )
}
