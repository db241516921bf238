/*
 * Navigates to the selected-items screen on each item-selection click, whatever the emitted list
 * holds.
 */
package com.elterel.unitedrentals.equipment.requestpickup.navigation

import androidx.navigation.NavController

import com.elterel.unitedrentals.customviews.navigation.NavigationUtils
import com.elterel.unitedrentals.equipment.requestpickup.viewdata.ScheduledPickupItem

import kotlinx.coroutines.flow.FlowCollector

internal class SelectedItemsCollector(private val navController: NavController) :
    FlowCollector<List<ScheduledPickupItem>> {
    /**
     * An empty list also triggers navigation, because the value is never read.
     */
    override suspend fun emit(value: List<ScheduledPickupItem>) {
        // The with block makes NavigationUtils the receiver, so its member extension
        // navigatePreservingState is in scope for navController.
        with(NavigationUtils) {
            navController.navigatePreservingState("SelectedItems")
        }
    }
}
