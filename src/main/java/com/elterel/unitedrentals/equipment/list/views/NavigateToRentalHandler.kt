/*
 * Navigates the given NavHostController to the rental route built from a string argument.
 */
package com.elterel.unitedrentals.equipment.list.views

import androidx.navigation.NavHostController
import com.elterel.unitedrentals.customviews.navigation.NavData
import com.elterel.unitedrentals.customviews.navigation.NavigationRoutes
import com.elterel.unitedrentals.customviews.navigation.NavigationUtils

/**
 * Handler for navigating to a rental.
 */
class NavigateToRentalHandler(
    private val navController: NavHostController
) {
    /**
     * Unlike the reservation handler, this also passes NavData.Refresh(true), so the rental
     * destination receives a refresh flag.
     */
    suspend operator fun invoke(args: String) = NavigationUtils.navigateSafely(
        navController,
        NavigationRoutes.rental(args),
        NavData.Refresh(true)
    )
}
