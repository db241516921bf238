/*
 * Holds everything the selector view needs: the all, recently used and favourite account lists,
 * plus the selected filter, search text, advanced filters, selected account, sort order and tab
 * ordering. Only the three lists have no default.
 */
package com.elterel.unitedrentals.urshared.ui.employeeaccountselector

data class EmployeeAccountSelectorData(
    val accounts: List<EmployeeAccountData>,
    val recentlyUsedAccounts: List<EmployeeAccountData>,
    val favouriteAccounts: List<EmployeeAccountData>,
    val selectedFilter: AccountFilterType? = null,
    val searchQuery: String = "",
    val advancedFilters: AdvancedSearchFilters = AdvancedSearchFilters(),
    val selectedAccount: EmployeeAccountData? = null,
    val sortOrder: AccountSortOrder = AccountSortOrder.BY_NAME,
    val filterSelectionOrder: List<String> = emptyList(),
)
