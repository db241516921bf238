/*
 * Hosts the light tower control screen. It loads equipment for the transaction, reacts to the view
 * model's close and data-reload events, and renders the control view.
 */
package com.elterel.unitedrentals.equipment.lighttower.views

import androidx.activity.compose.LocalActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.navigation.NavHostController
import com.elterel.unitedrentals.data.util.debugPrintln
import com.elterel.unitedrentals.equipment.lighttower.viewmodel.LightTowerViewModel
import com.elterel.unitedrentals.equipment.quickaction.QuickActionsCallbackHolder
import com.elterel.unitedrentals.main.MainActivity
import com.elterel.unitedrentals.main.presenters.MainDownloadArgs
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun LightTowerControlScreen(
    transactionId: String,
    navController: NavHostController,
    viewModel: LightTowerViewModel = koinViewModel()
) {
    // This is null when the host activity isn't MainActivity, and then reload events are ignored.
    val activity = LocalActivity.current as? MainActivity

    // Keyed on transactionId, so initEquipment runs again only when the id changes, not on
    // recomposition.
    LaunchedEffect(transactionId) {
        viewModel.initEquipment(transactionId)
    }

    val closeEvent by viewModel.closeEvent.observeAsState()
    LaunchedEffect(closeEvent) {
        debugPrintln("closeEvent: $closeEvent")
        // A null closeEvent does nothing. A true value runs and clears the quick-action callbacks,
        // then pops the back stack. A false value only pops.
        closeEvent?.let {
            if (closeEvent == true) {
                QuickActionsCallbackHolder.executeAndClear()
            }

            navController.popBackStack()
        }

    }

    val dataReloaded: MainDownloadArgs? by viewModel.dataReloadedEvent.observeAsState()
    LaunchedEffect(dataReloaded) {
        dataReloaded?.let {
            activity?.download(it)
        }
    }

    LightTowerControlView(viewModel.getLightTowerData())
}
