/*
 * Forwards the submit page's data to the activity view model each time the activity's proceed
 * event reports a submit click.
 */
package com.elterel.unitedrentals.equipment.requestpickup.navigation

import com.elterel.unitedrentals.equipment.requestpickup.viewmodels.RequestPickupActivityViewModel
import com.elterel.unitedrentals.equipment.requestpickup.viewmodels.RequestPickupStepEvent
import com.elterel.unitedrentals.equipment.requestpickup.viewmodels.RequestPickupSubmitMultipleItemsViewModel

internal suspend fun collectProceedEvents(
    viewModel: RequestPickupActivityViewModel,
    pageViewModel: RequestPickupSubmitMultipleItemsViewModel
) {
    viewModel.proceedEvent.collect {
        // Other step events are ignored here.
        if (it is RequestPickupStepEvent.RequestPickupSubmitClickedEvent) {
            // getSubmissionData is called again for each click instead of once before collecting.
            viewModel.onSubmitData(pageViewModel.getSubmissionData())
        }
    }
}
