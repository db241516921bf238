/*
 * Marks Submit as the current page, then passes each enabled-state change from the submit page to
 * the activity view model, tagged with the Submit screen.
 */
package com.elterel.unitedrentals.equipment.requestpickup.navigation

import com.elterel.unitedrentals.equipment.requestpickup.viewmodels.RequestPickupActivityViewModel
import com.elterel.unitedrentals.equipment.requestpickup.viewmodels.RequestPickupSubmitMultipleItemsViewModel

internal suspend fun collectSubmitStepEnabled(
    viewModel: RequestPickupActivityViewModel,
    pageViewModel: RequestPickupSubmitMultipleItemsViewModel
) {
    // This runs once before collecting, because collect suspends and any line after it would wait
    // for the flow to end.
    viewModel.setCurrentPage(RequestPickupNavigationScreen.Submit)
    pageViewModel.changeStepEnabledEvent.collect {
        viewModel.onChangeStepEnabled(it, RequestPickupNavigationScreen.Submit)
    }
}
