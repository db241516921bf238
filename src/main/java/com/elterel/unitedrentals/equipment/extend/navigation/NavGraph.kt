/*
 * Registers the setup and confirmation destinations on a NavGraphBuilder. Each destination is
 * bound to its route in ExtendEquipmentScreen and fed from a State holder owned by the caller.
 */
package com.elterel.unitedrentals.equipment.extend.navigation

import androidx.compose.runtime.State
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable

import com.elterel.unitedrentals.equipment.extend.view.ExtendEquipmentConfirmationView
import com.elterel.unitedrentals.equipment.extend.view.ExtendEquipmentSetupView
import com.elterel.unitedrentals.equipment.extend.viewdata.ExtendEquipmentScreenData

fun NavGraphBuilder.gotoExtendEquipmentSetup(
    uiState: State<ExtendEquipmentScreenData.SetupScreenData?>
) {
    composable(ExtendEquipmentScreen.Setup) {
        // While the setup data is null this destination draws nothing, and the view appears once
        // the state holds a value.
        uiState.value?.let {
            ExtendEquipmentSetupView(data = it)
        }
    }
}

fun NavGraphBuilder.gotoExtendEquipmentConfirmation(
    uiState: State<ExtendEquipmentScreenData.ConfirmationScreenData?>
) {
    composable(ExtendEquipmentScreen.Confirm) {
        // The whole State is passed, null included, rather than being unwrapped here as the setup
        // route does.
        ExtendEquipmentConfirmationView(state = uiState)
    }
}
