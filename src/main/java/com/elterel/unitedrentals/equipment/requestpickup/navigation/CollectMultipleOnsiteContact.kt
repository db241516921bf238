/*
 * Turns the multiple-items page's onsite-contact selection events into navigation to the onsite
 * contact screen.
 */
package com.elterel.unitedrentals.equipment.requestpickup.navigation

import androidx.navigation.NavController

import com.elterel.unitedrentals.equipment.requestpickup.viewmodels.RequestPickupSubmitMultipleItemsViewModel

suspend fun collectMultipleOnsiteContact(
    pageViewModel: RequestPickupSubmitMultipleItemsViewModel,
    navController: NavController
) {
    // The call suspends while collecting, so any code placed after it waits until the flow
    // completes or the coroutine is cancelled.
    pageViewModel.selectOnsiteContactEvent.collect(
        MultipleOnsiteContactCollector(
            navController
        )
    )
}
