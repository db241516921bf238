/*
 * Once contract loading has finished without error, this picks the next destination and navigates
 * there with state preserved: the submit step, date selection, or the path stored in the view
 * model.
 */
package com.elterel.unitedrentals.equipment.requestpickup.navigation

import androidx.navigation.NavController

import com.elterel.unitedrentals.customviews.navigation.NavigationUtils
import com.elterel.unitedrentals.equipment.requestpickup.viewmodels.RequestPickupActivityViewModel

internal class InitialPageNavigator(
    private val viewModel: RequestPickupActivityViewModel,
    private val shouldStartSubmit: Boolean,
    private val selectedTransactionIds: List<String>,
    private val navController: NavController,
) {
    fun navigate() {
        // Nothing happens while loading is still in progress or after a load error.
        val observedEvent = !viewModel.isLoading.value && viewModel.loadItemsError.value == null

        if (observedEvent) {
            // Example: the submit flag with 3 ids gives Submit, and exactly 1 id gives SelectDate
            // whatever the flag is. The flag with 0 ids, or no flag with 2 ids, falls through to
            // the stored path.
            val path =
                when {
                    shouldStartSubmit && selectedTransactionIds.size > 1 -> {
                        viewModel.onSelectionDone()
                        "Submit"
                    }
                    selectedTransactionIds.size == 1 -> {
                        viewModel.onSelectionDone()
                        "SelectDate"
                    }
                    else -> {
                        viewModel.requestPickupPath
                    }
                }

            // If the stored path is null, no navigation happens.
            path?.let {
                NavigationUtils.navigatePreservingState(
                    navController,
                    it,
                )
            }
        }
    }
}
