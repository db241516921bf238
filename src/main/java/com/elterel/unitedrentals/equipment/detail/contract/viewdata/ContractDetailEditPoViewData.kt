/*
 * Groups the state and callbacks for editing a PO: Compose state holds the field text, and
 * one-shot events carry errors, progress and snackbars.
 */
package com.elterel.unitedrentals.equipment.detail.contract.viewdata

import androidx.compose.runtime.MutableState
import com.elterel.unitedrentals.base.SingleLiveEvent
import com.elterel.unitedrentals.customviews.compose.SnackbarData

/**
 * Saving runs through onSaveClicked; the callback's Pair gives the maximum length first and its
 * validation message second, and hasPermission is fixed for this instance.
 */
data class ContractDetailEditPoViewData(
    val text: MutableState<String>,
    val textOnSave: MutableState<String>,
    val editError: SingleLiveEvent<String>,
    val isInProgress: SingleLiveEvent<Boolean>,
    val snackbarMessage: SingleLiveEvent<SnackbarData>,
    val snackbarError: SingleLiveEvent<SnackbarData>,
    val hasPermission: Boolean,
    val onSaveClicked: () -> Unit,
    val getEditPoMaxLengthAndValidationMessage: () -> Pair<Int, String>
)
