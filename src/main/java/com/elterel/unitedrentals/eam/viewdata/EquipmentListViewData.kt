/*
 * Holds the Compose state and callbacks for an equipment list screen: the screen reads the state
 * holders and sends user actions back through the lambdas.
 */
package com.elterel.unitedrentals.eam.viewdata

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList

import com.elterel.unitedrentals.common.viewdata.ReportableErrorViewData

/**
 * Writes to the SnapshotStateList and MutableState fields trigger recomposition; the lambda fields
 * are plain callbacks.
 */
data class EquipmentListViewData(
    val equipmentForItem: SnapshotStateList<EquipmentViewDataModel>,
    val unsavedChangesActionState: MutableState<UnsavedChangesInfo?>,
    val showTurnOnEamDialog: MutableState<Boolean>,
    val onEquipmentItemClick: (EquipmentViewDataModel) -> Unit,
    val onSelectAll: () -> Unit,
    val onCancel: () -> Unit,
    val onContinueWithTurningOnEam: (Boolean) -> Unit,
    val isSavingInProgress: MutableState<Boolean>,
    val assignmentError: MutableState<ReportableErrorViewData?>
)
