/*
 * Groups the observable state and click callbacks that a managed-pins screen reads and invokes.
 */
package com.elterel.unitedrentals.eam.viewdata

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.LiveData

/**
 * Writing a Compose state field or changing the managedPins snapshot list recomposes readers,
 * while assignPinsError is LiveData and needs its own observer.
 */
data class ManagedPinsViewData(
    val managedPins: SnapshotStateList<SelectablePinViewData>,
    val onManagePinsClick: () -> Unit,
    val onCreateNewPinClicked: () -> Unit,
    val onSaveClicked: () -> Unit,
    val onRefresh: () -> Unit,
    val onPinClicked: (pinId: String) -> Unit,
    val unsavedChangesAction: MutableState<UnsavedChangesInfo?>,
    val isInitialState: State<Boolean>,
    val errorDialogData: MutableState<ErrorDialogData?>,
    val assignPinsError: LiveData<PinViewData?>
)
