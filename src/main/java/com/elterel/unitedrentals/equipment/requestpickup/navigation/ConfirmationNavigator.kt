/*
 * Stores the current confirmation view data, which may be null because it is read from the shared
 * MutableState at call time, for the confirmation destination. It then marks Confirmation as the
 * current page in the activity view model, so the saved data and the page state always change
 * together.
 */
package com.elterel.unitedrentals.equipment.requestpickup.navigation

import androidx.compose.runtime.MutableState
import androidx.navigation.NavController

import com.elterel.unitedrentals.customviews.navigation.NavData
import com.elterel.unitedrentals.customviews.navigation.NavigationUtils
import com.elterel.unitedrentals.equipment.requestpickup.viewdata.PickupRequestConfirmationViewData
import com.elterel.unitedrentals.equipment.requestpickup.viewmodels.RequestPickupActivityViewModel

internal class ConfirmationNavigator(
    private val navController: NavController,
    private val data: MutableState<PickupRequestConfirmationViewData?>,
    private val viewModel: RequestPickupActivityViewModel,
) {
    fun navigate() {
        NavigationUtils.saveData(navController, NavData.RequestPickupConfirmation(data.value))
        viewModel.setCurrentPage(RequestPickupNavigationScreen.Confirmation)
    }
}
