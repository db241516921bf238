/*
 * Turns a deep-link entry into a request-pickup route. It reads the transaction id and the
 * comma-separated selected ids from the entry's arguments, picks the plain route or the
 * selected-items route, and replaces the deep-link destination with it.
 */
package com.elterel.unitedrentals.equipment.requestpickup.navigation

import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController

import com.elterel.unitedrentals.customviews.navigation.NavigationRoutes
import com.elterel.unitedrentals.util.extensions.decodeCommaSeparatedValues

internal class PickupRequestDeepLinkNavigator(
    private val backStackEntry: NavBackStackEntry,
    private val navController: NavController,
) {
    fun navigate() {
        val transactionId = backStackEntry.arguments?.getString("transactionId")
        val selectedIds =
            backStackEntry.arguments?.getString("selectedIds").decodeCommaSeparatedValues()

        // With a missing or blank transaction id no route is built, so the back stack is popped
        // instead.
        if (!transactionId.isNullOrBlank()) {
            val route =
                if (selectedIds.isEmpty()) {
                    NavigationRoutes.requestPickup(transactionId)
                } else {
                    NavigationRoutes.requestPickupSelected(transactionId, selectedIds)
                }
            navController.navigate(route) {
                // Inclusive removal drops the deep-link entry itself, so Back does not return to
                // it.
                popUpTo("pickup_request_deep_link") { inclusive = true }
            }
        } else {
            navController.popBackStack()
        }
    }
}
