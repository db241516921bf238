package com.elterel.unitedrentals.dashboard.newdashbo

import androidx.navigation.NavController

/**
 * A collector that navigates back ([NavController.popBackStack]) when it receives `true`.
 */
private fun popBackOnChange(
    navController: NavController,
): suspend (Boolean) -> Unit = { shouldPopBack ->
    if (shouldPopBack) {
        // Nothing happens on false, so repeated false values never navigate.
        navController.popBackStack()
    }
}
