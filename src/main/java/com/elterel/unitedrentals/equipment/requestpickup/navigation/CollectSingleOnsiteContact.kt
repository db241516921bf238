/*
 * Turns the single-item page's onsite-contact selection events into navigation to the onsite
 * contact screen.
 */
package com.elterel.unitedrentals.equipment.requestpickup.navigation

import androidx.navigation.NavController

import com.elterel.unitedrentals.equipment.requestpickup.viewmodels.RequestPickupSubmitSingleItemViewModel

suspend fun collectSingleOnsiteContact(
    pageViewModel: RequestPickupSubmitSingleItemViewModel,
    navController: NavController
) {
    // The call suspends until the flow completes or the coroutine is cancelled.
    pageViewModel.selectOnsiteContactEvent.collect(
        SingleOnsiteContactCollector(
            navController
        )
    )
}
