/*
 * Navigates the given NavHostController to the reservation route built from a string argument.
 */
package com.elterel.unitedrentals.equipment.list.views

import androidx.navigation.NavHostController
import com.elterel.unitedrentals.customviews.navigation.NavigationRoutes
import com.elterel.unitedrentals.customviews.navigation.NavigationUtils

/**
 * Handler for navigating to a reservation.
 */
class NavigateToReservationHandler(
    private val navController: NavHostController
) {
    /**
     * Sends no NavData, unlike the rental handler, which adds a refresh flag.
     */
    suspend operator fun invoke(args: String) = NavigationUtils.navigateSafely(
        navController,
        NavigationRoutes.reservation(args)
    )
}
