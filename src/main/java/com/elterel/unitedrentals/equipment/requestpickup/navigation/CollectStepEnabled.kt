/*
 * Marks Submit as the activity's current page, then passes each step-enabled change from the
 * single-item page to the activity view model.
 */
package com.elterel.unitedrentals.equipment.requestpickup.navigation

import com.elterel.unitedrentals.equipment.requestpickup.viewmodels.RequestPickupActivityViewModel
import com.elterel.unitedrentals.equipment.requestpickup.viewmodels.RequestPickupSubmitSingleItemViewModel

suspend fun collectStepEnabled(
    viewModel: RequestPickupActivityViewModel,
    pageViewModel: RequestPickupSubmitSingleItemViewModel
) {
    // This runs before collect, because collect suspends and any line after it would wait until
    // the flow ends.
    viewModel.setCurrentPage(RequestPickupNavigationScreen.Submit)

    // Each Boolean emitted here reaches StepEnabledCollector.
    pageViewModel.changeStepEnabledEvent.collect(
        StepEnabledCollector(
            viewModel
        )
    )
}
