package com.elterel.unitedrentals.settings.viewdata

import com.elterel.unitedrentals.accounts.AccountListItem
import com.elterel.unitedrentals.base.SingleLiveEvent
import com.elterel.unitedrentals.invoices.viewdata.AccountsViewData
import com.elterel.unitedrentals.login.shared.NavigationFlowSourceScreen
import com.elterel.unitedrentals.main.MainTab
import kotlinx.coroutines.flow.StateFlow

/**
 * View data for switching or selecting an account
 * @param lastUsedAccountsEvent data showed as last used accounts
 * @param accountsLoadedEvent data showed as full list of accounts
 */
data class AccountsSelectionViewData(
    val isUserUrEmployee: Boolean,
    val onSelect: (AccountListItem, MainTab, () -> Unit) -> Unit,
    val onCloseClick: () -> Unit,
    val onSearch: (String) -> Unit,
    val lastUsedAccountsEvent: SingleLiveEvent<AccountsViewData>,
    val accountsLoadedEvent: SingleLiveEvent<AccountsViewData>,
    val accountsLoadingEvent: SingleLiveEvent<Boolean>,
    val navigationSource: NavigationFlowSourceScreen,
    val isLoading: StateFlow<Boolean>,
    val onRefresh: () -> Unit
)
