/*
 * Bundles the state and callbacks a second-step screen reads and invokes. Read-only flows carry
 * the submit result, loading flag and error, Compose state holders carry values the screen edits
 * directly, and lambdas hand user actions back to the caller.
 */
package com.elterel.unitedrentals.requestservice.viewdata

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.elterel.unitedrentals.common.viewdata.ReportableErrorViewData
import com.elterel.unitedrentals.equipment.OnSiteContactPersonWrapper
import kotlinx.coroutines.flow.StateFlow

/**
 * The class holds references to the state objects, so writes to a MutableState field are seen by
 * whoever created it. onSubmitDone accepts only the Success case of RequestServiceViewData.
 */
data class SecondStepArguments(
    val submitResult: StateFlow<RequestServiceViewData?>,
    val isLoading: StateFlow<Boolean>,
    val error: StateFlow<ReportableErrorViewData?>,
    val equipmentLocationData: MutableState<EquipmentLocationData>,
    val contactPerson: MutableState<OnSiteContactPersonWrapper>,
    val serviceRequestContact: MutableState<OnSiteContactPersonWrapper>,
    val additionalInfo: MutableState<String>,
    val onSubmitClicked: () -> Unit,
    val onValidate: () -> Unit,
    val onSubmitDone: (RequestServiceViewData.Success) -> Unit,
    val isSubmitEnabled: State<Boolean>,
    val isServiceContactChangeEnabled: Boolean,
    val useServiceContactAsOnsiteContact: State<Boolean>,
    val onUseSameContactSwitch: (Boolean) -> Unit,
    val sameContactEnableNotifications: MutableState<Boolean?>,
) {
}
