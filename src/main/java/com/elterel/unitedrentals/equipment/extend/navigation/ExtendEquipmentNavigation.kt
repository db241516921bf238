/*
 * Hosts the navigation for extending equipment, with a setup screen and a confirmation screen. It
 * starts on setup and moves to confirmation once confirmation data appears. Both screen states
 * arrive as State holders, so the graph builder can stay the same across recompositions while each
 * destination reads the current value itself.
 */
package com.elterel.unitedrentals.equipment.extend.navigation

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController

import com.elterel.unitedrentals.customviews.navigation.NavigationUtils
import com.elterel.unitedrentals.equipment.extend.viewdata.ExtendEquipmentScreenData

@Composable
fun ExtendEquipmentNavigation(setupUiState: State<ExtendEquipmentScreenData.SetupScreenData?>, confirmUiState: State<ExtendEquipmentScreenData.ConfirmationScreenData?>,){

    // The controller is remembered, so the back stack survives recomposition; it is shared by the
    // effect below and the NavHost.
    val selectEquipmentNavController = rememberNavController()

    // The effect is keyed on the confirmation value, so it runs again each time that value
    // changes. A null value does nothing, and any non-null value asks to go to the confirm route.
    LaunchedEffect(confirmUiState.value) {
        confirmUiState.value?.let {
            NavigationUtils.navigateSafely(selectEquipmentNavController, ExtendEquipmentScreen.Confirm)
        }
    }

    // The builder is remembered per pair of State objects, so value changes do not rebuild the
    // graph.
    NavHost(
        navController = selectEquipmentNavController, startDestination = ExtendEquipmentScreen.Setup,
        modifier = Modifier.fillMaxSize(),
        builder = remember(setupUiState, confirmUiState) {
            {
                gotoExtendEquipmentSetup(setupUiState)
                gotoExtendEquipmentConfirmation(confirmUiState)
            }
        }
    )
}
