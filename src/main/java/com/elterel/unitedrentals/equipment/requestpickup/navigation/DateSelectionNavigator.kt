/*
 * Marks SelectDate as the current page, initialises the date page's transaction, and then forwards
 * each step-enabled value from that page to the activity view model, tagged as SelectDate.
 */
package com.elterel.unitedrentals.equipment.requestpickup.navigation

import com.elterel.unitedrentals.equipment.requestpickup.viewmodels.RequestPickupActivityViewModel
import com.elterel.unitedrentals.equipment.requestpickup.viewmodels.RequestPickupChooseDateViewModel

internal class DateSelectionNavigator(
    private val viewModel: RequestPickupActivityViewModel,
    private val pageViewModel: RequestPickupChooseDateViewModel,
) {
    suspend fun navigate() {
        viewModel.setCurrentPage(RequestPickupNavigationScreen.SelectDate)
        pageViewModel.initTransaction()

        // collect suspends this call, so both setup steps must run before it.
        pageViewModel.changeStepEnabledEvent.collect {
            viewModel.onChangeStepEnabled(it, RequestPickupNavigationScreen.SelectDate)
        }
    }
}
