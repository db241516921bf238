/*
 * Immutable snapshot of the account selector's filtering inputs; the defaults (empty query, no
 * filters, name sort) mean nothing is filtered.
 */
package com.elterel.unitedrentals.urshared.ui.employeeaccountselector

data class EmployeeAccountSelectorFilterState(
    val searchQuery: String = "",
    val selectedFilter: AccountFilterType? = null,
    val advancedFilters: AdvancedSearchFilters = AdvancedSearchFilters(),
    val sortOrder: AccountSortOrder = AccountSortOrder.BY_NAME,
    val filterSelectionOrder: List<String> = emptyList()
)
