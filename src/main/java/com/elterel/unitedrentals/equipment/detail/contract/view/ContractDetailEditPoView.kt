/*
 * Chooses between a full progress bar and the purchase order edit form from one nullable loading
 * flag. Every other value is read from the view data when the form is composed.
 */
package com.elterel.unitedrentals.equipment.detail.contract.view

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

import com.elterel.unitedrentals.customviews.compose.CustomProgressBar
import com.elterel.unitedrentals.equipment.detail.contract.viewdata.ContractDetailEditPoViewData
import com.elterel.unitedrentals.invoices.views.EditPurchaseOrderView

@Composable
fun ContractDetailEditPoView(
    paddingValues: PaddingValues,
    viewData: ContractDetailEditPoViewData,
    isLoading: State<Boolean?>
) {

    // A null value counts as not loading, so the form shows until the flag is exactly true.
    if ( true == isLoading.value) {
        CustomProgressBar()
    } else {
        // The max-length getter runs on each composition of the form, not once.
        EditPurchaseOrderView(
            title = viewData.text,
            paddingValues = paddingValues,
            isInProgress = viewData.isInProgress.value,
            editPoMaxLength = viewData.getEditPoMaxLengthAndValidationMessage.invoke(),
            editError = viewData.editError.value
        )
    }
}
