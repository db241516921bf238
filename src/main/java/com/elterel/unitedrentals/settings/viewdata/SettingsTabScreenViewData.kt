/*
 * Bundles the main settings tab's observable state with its click callbacks: loading, account and
 * EAM availability come as LiveData, profile text as a StateFlow, and the campaign and employee
 * flags as Compose State.
 */
package com.elterel.unitedrentals.settings.viewdata

import androidx.compose.runtime.State
import androidx.lifecycle.LiveData
import kotlinx.coroutines.flow.StateFlow

data class SettingsTabScreenViewData(
    val isLoading: LiveData<Boolean>,
    val profileInfo: StateFlow<String>,
    val accountInfo: LiveData<AccountInfoViewData>,
    val isEamAvailable: LiveData<Boolean>,
    val onLinkClicked: (SettingsLinkElement) -> Unit,
    val appVersion: String,
    val isDeveloperOptionsSectionVisible: Boolean,
    val isEndYearCampaignVisible: State<Boolean>,
    val onEndYearCampaignClicked: () -> Unit,
    val isEmployee: State<Boolean>,
) : SettingsTabViewData
