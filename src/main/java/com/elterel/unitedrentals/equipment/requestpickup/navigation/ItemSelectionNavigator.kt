/*
 * Marks SelectItem as the current page, clears any rates errors, and initialises the item page's
 * data. It then forwards every step-enabled value from that page to the activity view model,
 * tagged as SelectItem.
 */
package com.elterel.unitedrentals.equipment.requestpickup.navigation

import com.elterel.unitedrentals.equipment.requestpickup.viewmodels.RequestPickupActivityViewModel
import com.elterel.unitedrentals.equipment.requestpickup.viewmodels.RequestPickupChooseItemViewModel

internal class ItemSelectionNavigator(
    private val viewModel: RequestPickupActivityViewModel,
    private val pageViewModel: RequestPickupChooseItemViewModel,
) {
    suspend fun navigate() {
        viewModel.setCurrentPage(RequestPickupNavigationScreen.SelectItem)
        viewModel.resetRatesErrors()
        pageViewModel.initData()

        // Collecting suspends here, so all setup must come first.
        pageViewModel.changeStepEnabledEvent.collect {
            viewModel.onChangeStepEnabled(it, RequestPickupNavigationScreen.SelectItem)
        }
    }
}
