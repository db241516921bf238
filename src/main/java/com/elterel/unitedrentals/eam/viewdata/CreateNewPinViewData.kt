/*
 * Groups the editable form text, one TextValidator per text field, the screen callbacks and an
 * observable result for a create-PIN form. Compose recomposes readers when any MutableState value
 * changes, while processedData is a LiveData whose value may be null.
 */
package com.elterel.unitedrentals.eam.viewdata

import androidx.compose.runtime.MutableState
import androidx.lifecycle.LiveData
import com.elterel.unitedrentals.util.validator.TextValidator

/**
 * As a data class, equals and copy cover every property, including the lambdas.
 */
data class CreateNewPinViewData(
    val pinValue: MutableState<String>,
    val noteValue: MutableState<String>,
    val emailValue: MutableState<String>,
    val operatorValue: MutableState<String>,
    val phoneValue: MutableState<String>,
    val pinValidator: TextValidator,
    val noteValidator: TextValidator,
    val emailValidator: TextValidator,
    val operatorValidator: TextValidator,
    val phoneValidator: TextValidator,
    val onAdditionalValidationAction: () -> Unit,
    val onAssignPinToEquipmentClicked: () -> Unit,
    val isItemProcessing: MutableState<Boolean>,
    val processedData: LiveData<PinViewData?>,
    val onRetry: () -> Unit,
    val onDismissError: () -> Unit,
    val unsavedChangesActionState: MutableState<UnsavedChangesInfo?>,
    val selectedEquipmentCounterText: MutableState<String>,
    val countryCode: String
)
