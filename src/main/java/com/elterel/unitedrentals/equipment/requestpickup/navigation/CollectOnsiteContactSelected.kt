/*
 * Passes each onsite contact picked in the contact chooser to an OnsiteContactCollector, which is
 * built from the nav controller and the activity view model.
 */
package com.elterel.unitedrentals.equipment.requestpickup.navigation

import androidx.navigation.NavController
import com.elterel.unitedrentals.equipment.requestpickup.contacts.PickupChooseContactViewModel
import com.elterel.unitedrentals.equipment.requestpickup.viewmodels.RequestPickupActivityViewModel

internal suspend fun collectOnsiteContactSelected(
    pickupChooseContactViewModel: PickupChooseContactViewModel,
    navController: NavController,
    viewModel: RequestPickupActivityViewModel
) {
    // collect returns only when the flow completes, so any caller must run this in its own
    // coroutine.
    pickupChooseContactViewModel.onsiteContactSelectedEvent.collect(
        OnsiteContactCollector(navController, viewModel)
    )
}
