/*
 * Registers a route that takes a transaction id, has a Koin-supplied EamPinViewModel load data for
 * it, shows PinsForEquipmentView and pops the back stack when onBackPressed emits.
 */
package com.elterel.unitedrentals.eam.navigation

import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.lifecycle.Observer
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.elterel.unitedrentals.eam.EamPinViewModel
import com.elterel.unitedrentals.eam.views.PinsForEquipmentView
import org.koin.compose.viewmodel.koinViewModel

fun NavGraphBuilder.gotoManageEquipmentAccess(navController: NavController) {
    composable(route = "manage_equipment_access/{transactionId}") { backStackEntry ->
        val transactionId = backStackEntry.arguments?.getString("transactionId") ?: ""
        val model = koinViewModel<EamPinViewModel>()
        // Keyed on the id, so loading reruns only when the id changes, not on recomposition.
        LaunchedEffect(transactionId) {
            model.loadDataFromTransactionId(transactionId)
        }

        // Keyed on Unit, so the observer is added once per entry into composition and removed on leaving.
        DisposableEffect(Unit) {
            val observer = Observer<Any?> {
                navController.popBackStack()
            }
            // observeForever ignores lifecycle, so only the onDispose removal detaches this
            // observer.
            model.onBackPressed.observeForever(observer)
            onDispose {
                model.onBackPressed.removeObserver(observer)
            }
        }

        PinsForEquipmentView(
            viewModel = model
        )
    }
}
