/*
 * A suspending helper that only marks SelectedItems as the activity view model's current page.
 */
package com.elterel.unitedrentals.equipment.requestpickup.navigation

import com.elterel.unitedrentals.equipment.requestpickup.viewmodels.RequestPickupActivityViewModel

internal suspend fun setSelectedItemsPage(viewModel: RequestPickupActivityViewModel) {
    viewModel.setCurrentPage(RequestPickupNavigationScreen.SelectedItems)
}
