/*
 * Groups the dashboard's mutable Compose state: which screen state shows, the nullable current
 * account, and the branch locator button data.
 */
package com.elterel.unitedrentals.dashboard.viewdata

import androidx.compose.runtime.MutableState
import com.elterel.unitedrentals.accounts.AccountListItem

data class DashboardScreenData(
    val currentViewState: MutableState<DashboardScreenState>,
    val currentAccount: MutableState<AccountListItem?>,
    val branchLocatorButtonData: DashboardBranchLocatorButtonData,
)
