/*
 * Once the back stack entry is resumed, navigates to the tab route from saved deep-link data,
 * keeping the state of the tabs it leaves.
 */
package com.elterel.unitedrentals.customviews.navigation

import androidx.lifecycle.Lifecycle
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.elterel.unitedrentals.customviews.navigation.NavigationUtils.getSavedData
import com.elterel.unitedrentals.customviews.navigation.NavigationUtils.navigatePreservingState
import com.elterel.unitedrentals.main.NavigationData
import kotlinx.coroutines.flow.first

suspend fun initialNavigationRoute(
    backStackEntry: NavBackStackEntry,
    navController: NavHostController,
) {
    // Wait until the entry is resumed before navigating.
    backStackEntry.lifecycle.currentStateFlow.first { currentState ->
        currentState.isAtLeast(Lifecycle.State.RESUMED)
    }
    val deepLinkData: NavigationData? = getSavedData(navController, NavData.DeepLink(), false)
    // With no saved deep-link data, for example on a normal launch, the route falls back to
    // "dashboard_tab".
    val initialRoute = deepLinkData?.tabRoute ?: "dashboard_tab"
    navController.navigatePreservingState(initialRoute)
}
