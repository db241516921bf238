/*
 * Moves to the dashboard main tab when the checker reports the rent action as hidden.
 */
package com.elterel.unitedrentals.customviews.navigation

import androidx.navigation.NavHostController
import com.elterel.unitedrentals.customviews.navigation.NavigationUtils.navigateToMainTab
import com.elterel.unitedrentals.main.MainTab
import com.elterel.unitedrentals.maintenance.FeatureAvailabilityChecker

suspend fun navigateToDashboardIfRentUnavailable(
    featureAvailabilityChecker: FeatureAvailabilityChecker,
    navController: NavHostController,
) {
    // When the rent action is visible, this does nothing and the current destination stays.
    if (!featureAvailabilityChecker.isRentActionVisible()) {
        navigateToMainTab(navController, MainTab.DASHBOARD)
    }
}
