/*
 * Holds the callbacks and state for editing or activating one pin.
 */
package com.elterel.unitedrentals.eam.viewdata

import androidx.compose.runtime.MutableState
import androidx.lifecycle.LiveData

/**
 * Writing a MutableState field recomposes readers, but changeStateDataEvent needs an observer.
 */
data class PinDetailsViewData(
    val onEdit: (pin: PinViewDataModel) -> Unit,
    val onActivate: (pinInfo: PinViewDataModel) -> Unit,
    val isItemProcessing: MutableState<Boolean>,
    val changeStateDataEvent: LiveData<PinViewData?>,
    val errorDialogData: MutableState<ErrorDialogData?>
)
