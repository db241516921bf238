/*
 * Groups callbacks and Compose mutable states in one value, so a screen can both invoke its
 * actions and read or write shared values that recompose any observer when changed.
 */
package com.elterel.unitedrentals.invoices.payment

import androidx.compose.runtime.MutableState
import com.elterel.unitedrentals.eam.viewdata.UnsavedChangesInfo
import com.elterel.unitedrentals.invoices.viewdata.FieldsWithValidation
import com.elterel.unitedrentals.urshared.region.RegionConfigurationManager

/**
 * submitResultState and unsavedChangesActionState are nullable, so null is a valid value for both;
 * onBack takes a function as its argument instead of returning one.
 */
data class CreateAchViewData(
    val onSave: () -> Unit,
    val onBack: (() -> Unit) -> Unit,
    val isSaveEnabled: MutableState<Boolean>,
    val submitResultState: MutableState<PaymentViewData?>,
    val onConfirmed: () -> Unit,
    val unsavedChangesActionState: MutableState<UnsavedChangesInfo?>,
    val onSelectionChanged: () -> Unit,
    val validationFields: FieldsWithValidation,
    val onStart: () -> Unit,
    val regionConfigurationManager: RegionConfigurationManager
)
