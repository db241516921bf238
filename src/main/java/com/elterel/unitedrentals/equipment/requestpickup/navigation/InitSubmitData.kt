/*
 * A suspending wrapper that starts the submit page view model's data load through initData.
 */
package com.elterel.unitedrentals.equipment.requestpickup.navigation

import com.elterel.unitedrentals.equipment.requestpickup.viewmodels.RequestPickupSubmitMultipleItemsViewModel

internal suspend fun initSubmitData(pageViewModel: RequestPickupSubmitMultipleItemsViewModel) {
    pageViewModel.initData()
}
