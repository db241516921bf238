package com.elterel.unitedrentals.customviews.navigation

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import com.elterel.unitedrentals.dashboard.newdashbo.EditDashboardScreen
import com.elterel.unitedrentals.dashboard.newdashbo.NewDashboardScreen
import com.elterel.unitedrentals.login.shared.AccessRestrictedScreen
import com.elterel.unitedrentals.main.MainTab
import com.elterel.unitedrentals.smartdashboard.screen.BranchDetailScreen
import com.elterel.unitedrentals.smartdashboard.screen.JobsiteDetailsScreen
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.collectLatest

// Leaves the restricted screen once access is granted again, and sends the user there
// while access is restricted (the account selector stays reachable).
internal fun accessRestrictedNavigation(
    currentBackStackEntry: NavBackStackEntry?,
    navController: NavHostController,
    isRestricted: MutableState<Boolean>
) {
  val route = currentBackStackEntry?.destination?.route
  // The early return keeps the pop from being followed by a second navigation in the same call.
  if (route == "access_restricted" && !isRestricted.value) {
    navController.popBackStack()
    return
  }
  // Skipping account_selector keeps account switching reachable while restricted, and skipping
  // access_restricted avoids stacking a second copy of it.
  if (isRestricted.value && route != "account_selector" && route != "access_restricted") {
    with(NavigationUtils) {
      navController.navigateSafely("access_restricted", delayMillis = 0L)
    }
  }
}

private fun NavGraphBuilder.initialNavigationScreen(navController: NavHostController) {
  composable("initialTab") { backStackEntry ->
    // Back presses are swallowed on the initial screen.
    BackHandler { }
    // Keyed on the entry, so the redirect runs once per visit and not on every recomposition.
    LaunchedEffect(backStackEntry) {
      navController.navigate("dashboard_tab") {
        // Removing initialTab itself means Back can never return here and run this redirect again.
        popUpTo("initialTab") { inclusive = true }
      }
    }
  }
}

@Composable
private fun InitNavigation(
    currentTabFlow: SharedFlow<Pair<MainTab, Boolean>>,
    currentTab: MutableState<MainTab>,
    showAccountSelector: MutableState<Boolean>,
    navController: NavHostController,
    equipmentSearchText: MutableState<String>,
    accountChangeEvent: SharedFlow<Unit>
) {
  LaunchedEffect(Unit) {
    // collectLatest drops an unfinished emission when a newer tab arrives. State is updated before
    // navigating so the tab bar matches the new route.
    currentTabFlow.collectLatest { (tab, showSelector) ->
      currentTab.value = tab
      showAccountSelector.value = showSelector
      // launchSingleTop stops a reselected tab from pushing a duplicate entry.
      navController.navigate(tab.route) { launchSingleTop = true }
    }
  }
  LaunchedEffect(Unit) {
    accountChangeEvent.collectLatest {
      // A search from the previous account is cleared so it is not applied to the new one.
      equipmentSearchText.value = ""
    }
  }
  SoftInputModeForRentMarketPlace(currentTab.value)
}

private fun NavGraphBuilder.gotoDashboard(
    wasLocationPermissionDisallowed: Boolean,
    navController: NavHostController,
    showSelectAccountScreen: MutableState<Boolean>,
    isRestricted: State<Boolean>?
) {
  composable("dashboard_tab") { backStackEntry ->
    if (showSelectAccountScreen.value) return@composable
    // A null state counts as unrestricted.
    if (isRestricted != null && isRestricted.value) {
      AccessRestrictedScreen(navController)
      return@composable
    }
    NewDashboardScreen(navController, wasLocationPermissionDisallowed, backStackEntry)
  }
}

private fun NavGraphBuilder.gotoEditDashboard(navController: NavHostController) {
  slideHorizontallyComposable("edit_dashboard") {
    EditDashboardScreen(navController)
  }
}

private fun NavGraphBuilder.gotoJobsiteDetails(navController: NavHostController) {
  composable(
    route = "jobsite_details/{jobsiteId}",
    deepLinks = NavigationDeepLinksPatterns.Jobsites.details,
    arguments = NavigationArgumentsPatterns.Jobsites.details
  ) {
    val jobsiteId = it.arguments?.getString("jobsiteId")
    // A missing or blank id pops back instead of opening an empty detail screen.
    if (jobsiteId.isNullOrBlank()) {
      navController.popBackStack()
      return@composable
    }
    JobsiteDetailsScreen(navController, jobsiteId)
  }
}

private fun NavGraphBuilder.gotoBranchDetails(navController: NavHostController) {
  composable(
    route = "branch_details/{branchId}",
    deepLinks = NavigationDeepLinksPatterns.Branches.details,
    arguments = NavigationArgumentsPatterns.Branches.details
  ) {
    val branchId = it.arguments?.getString("branchId")
    if (branchId.isNullOrBlank()) {
      navController.popBackStack()
      return@composable
    }
    BranchDetailScreen(navController, branchId)
  }
}

private fun NavGraphBuilder.gotoEquipmentList(
    navController: NavHostController,
    equipmentSearchText: MutableState<String>,
    showSelectAccountScreen: MutableState<Boolean>
) {
  composable(
    route = "equipment_tab",
    deepLinks = NavigationDeepLinksPatterns.Equipment.equipmentList,
    arguments = NavigationArgumentsPatterns.Equipment.equipmentList
  ) { backStackEntry ->
    if (showSelectAccountScreen.value) return@composable
    EquipmentListScreen(navController, equipmentSearchText, backStackEntry)
  }
}
