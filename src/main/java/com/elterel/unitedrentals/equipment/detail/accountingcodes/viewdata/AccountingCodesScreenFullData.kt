/*
 * Bundles what the screen consumes: observable view data, a mutable refreshing flag Compose can
 * track, and a refresh callback.
 */
package com.elterel.unitedrentals.equipment.detail.accountingcodes.viewdata

import androidx.compose.runtime.MutableState
import androidx.lifecycle.LiveData

data class AccountingCodesScreenFullData(
    val accountingCodesViewDataEvent: LiveData<AccountingCodesViewData>,
    val isRefreshing: MutableState<Boolean>,
    val onRefresh: () -> Unit
)
