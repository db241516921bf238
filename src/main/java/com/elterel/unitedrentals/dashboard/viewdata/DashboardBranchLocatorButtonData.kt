/*
 * Holds observable button flags and a click callback for the dashboard branch locator button.
 */
package com.elterel.unitedrentals.dashboard.viewdata

import androidx.compose.runtime.MutableState

data class DashboardBranchLocatorButtonData(
    val isLocationEnabled: MutableState<Boolean>,
    val isPermissionGranted: MutableState<Boolean>,
    val showBadge: MutableState<Boolean>,
    val onClick: () -> Unit,
)
