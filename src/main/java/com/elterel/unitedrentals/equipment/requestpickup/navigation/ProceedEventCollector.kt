/*
 * Handles step events from the activity view model for the single-item submit page. Only a submit
 * click can lead to submission, and only when the page reports that the estimated cost has not
 * changed. In that case the page's submission data goes to the activity view model.
 */
package com.elterel.unitedrentals.equipment.requestpickup.navigation

import com.elterel.unitedrentals.equipment.requestpickup.viewmodels.RequestPickupActivityViewModel
import com.elterel.unitedrentals.equipment.requestpickup.viewmodels.RequestPickupStepEvent
import com.elterel.unitedrentals.equipment.requestpickup.viewmodels.RequestPickupSubmitSingleItemViewModel

import kotlinx.coroutines.flow.FlowCollector

internal class ProceedEventCollector(
    private val pageViewModel: RequestPickupSubmitSingleItemViewModel,
    private val viewModel: RequestPickupActivityViewModel
) : FlowCollector<RequestPickupStepEvent> {
    override suspend fun emit(value: RequestPickupStepEvent) {
        // Every other RequestPickupStepEvent subtype is ignored.
        if (value is RequestPickupStepEvent.RequestPickupSubmitClickedEvent) {
            // If this check returns false, the page's data is not passed to onSubmitData.
            if (pageViewModel.checkEstimatedCostNotChanged()) {
                viewModel.onSubmitData(pageViewModel.getSubmissionData())
            }
        }
    }
}
