/*
 * Bundles Compose-observable state for the current equipment, an in-progress flag and a nullable
 * error, together with a callback that takes the requested enabled value.
 */
package com.elterel.unitedrentals.eam.viewdata

import androidx.compose.runtime.MutableState
import com.elterel.unitedrentals.common.viewdata.ReportableErrorViewData

data class EquipmentDetailsViewData(
    val currentEquipment: MutableState<EquipmentViewDataModel?>,
    val onSwitchEquipmentState: (isEnabled: Boolean) -> Unit,
    val isChangeStateInProgress: MutableState<Boolean>,
    val changeStateErrorState: MutableState<ReportableErrorViewData?>
)
