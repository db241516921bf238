/*
 * Groups the Compose state the light tower control screen reads, such as equipment data and
 * refresh flags, with the callbacks it invokes, like onSubmit taking an action type.
 */
package com.elterel.unitedrentals.equipment.lighttower.viewdata

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.elterel.unitedrentals.equipment.lighttower.stateprovider.LightTowerActionType

/**
 * lightSwitchingResult is the only MutableState, so a holder can write back or clear the switch
 * outcome.
 */
data class LightTowerControlViewData(
    // State
    val equipmentData: State<LightTowerControlEquipmentViewData?>,
    val isPermissionGranted: State<Boolean>,
    val isRefreshing: State<Boolean>,
    val isStateChanging: State<Boolean>,

    // Simple Commands
    val onBack: () -> Unit,
    val onSubmit: (LightTowerActionType) -> Unit,
    val onRefresh: () -> Unit,

    // System and UI Behaviour Commands
    val lightSwitchingResult: MutableState<SwitchLightsResult?>,
    val switchAutomatically: State<Boolean>,
    val onTermsAccepted: () -> Unit,
    val helpCenterPhoneNumber: State<String?>
)
