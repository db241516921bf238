/*
 * Pops the navigation back stack each time the contact chooser's close event emits, and stays
 * suspended for as long as that flow is collected.
 */
package com.elterel.unitedrentals.equipment.requestpickup.navigation

import androidx.navigation.NavController
import com.elterel.unitedrentals.equipment.requestpickup.contacts.PickupChooseContactViewModel

internal suspend fun collectCloseEvent(
    pickupChooseContactViewModel: PickupChooseContactViewModel,
    navController: NavController
) {
    pickupChooseContactViewModel.closeEvent.collect {
        navController.popBackStack()
    }
}
