/*
 * Sends each item-selection click from the multiple-items page view model on to the selected-items
 * screen through a SelectedItemsCollector.
 */
package com.elterel.unitedrentals.equipment.requestpickup.navigation

import androidx.navigation.NavController

import com.elterel.unitedrentals.equipment.requestpickup.viewmodels.RequestPickupSubmitMultipleItemsViewModel

suspend fun collectItemsSelected(
    pageViewModel: RequestPickupSubmitMultipleItemsViewModel,
    navController: NavController
) {
    // Collect suspends until the flow completes or this coroutine is cancelled, so run it in its
    // own coroutine.
    pageViewModel.itemsSelectedClickedEvent.collect(
        SelectedItemsCollector(
            navController
        )
    )
}
