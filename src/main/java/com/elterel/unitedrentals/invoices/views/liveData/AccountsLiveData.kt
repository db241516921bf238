/*
 * Groups read-only Compose state for accounts view data and its nullable loading flag.
 */
package com.elterel.unitedrentals.invoices.views.liveData

import androidx.compose.runtime.State
import com.elterel.unitedrentals.invoices.viewdata.AccountsViewData

data class AccountsLiveData(
    val accounts: State<AccountsViewData?>,
    val isAccountsLoading: State<Boolean?>
)
