/*
 * Watches the activity view model's proceed events and lets ProceedEventCollector submit the
 * single-item page's data when submit is clicked.
 */
package com.elterel.unitedrentals.equipment.requestpickup.navigation

import com.elterel.unitedrentals.equipment.requestpickup.viewmodels.RequestPickupActivityViewModel
import com.elterel.unitedrentals.equipment.requestpickup.viewmodels.RequestPickupSubmitSingleItemViewModel

suspend fun collectProceed(
    viewModel: RequestPickupActivityViewModel,
    pageViewModel: RequestPickupSubmitSingleItemViewModel
) {
    // The collector gets both view models because it reads data from the page and hands it to the
    // activity.
    viewModel.proceedEvent.collect(
        ProceedEventCollector(
            pageViewModel,
            viewModel
        )
    )
}
