/*
 * Holds the support screen's actions as callbacks, plus a StateFlow flag for whether Total Control
 * support is available.
 */
package com.elterel.unitedrentals.settings.viewdata

import kotlinx.coroutines.flow.StateFlow

data class SupportViewData(
    val showFAQ: () -> Unit,
    val mailSupport: () -> Unit,
    val callTotalControlSupport: () -> Unit,
    val callCustomerCareCenter: () -> Unit,
    val isTotalControlSupportAvailable: StateFlow<Boolean>
) : SettingsTabViewData
