package com.elterel.unitedrentals.customviews.navigation

import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.NavDeepLink
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import com.elterel.unitedrentals.digitalkeys.DigitalKeyNearbyScreen
import com.elterel.unitedrentals.equipment.detail.accountingcodes.view.AccountingCodesScreen
import com.elterel.unitedrentals.equipment.detail.equipmentusage.view.HoursUsedScreen
import com.elterel.unitedrentals.equipment.detail.itemdetails.views.RentalDetailsScreen
import com.elterel.unitedrentals.equipment.detail.telematics.alerts.views.EquipmentAlertsScreen
import com.elterel.unitedrentals.equipment.detail.telematics.views.TelematicsScreen
import com.elterel.unitedrentals.equipment.detail.view.rental.DeliveryHistoryScreen
import com.elterel.unitedrentals.main.MainTab
import com.elterel.unitedrentals.ocr.viewdata.OcrRecognizedItem
import com.elterel.unitedrentals.ocr.viewmodel.OcrViewModel
import com.elterel.unitedrentals.ocr.views.OcrScreen
import org.koin.androidx.compose.koinViewModel

@Composable
private fun gotoRentalDetailsLambda(
    controller: NavHostController,
    currentTab: State<MainTab>,
    it: NavBackStackEntry
) {
    RentalDetailsScreen(
        navController = controller,
        currentTab = currentTab.value
    )
}

private fun NavGraphBuilder.gotoHoursUsed(
    currentTab: State<MainTab>,
    navController: NavHostController,
) {
    slideHorizontallyComposable("hours_used") {
        // Reading currentTab.value inside the composable recomposes this screen when the tab
        // changes.
        HoursUsedScreen(currentTab.value, navController)
    }
}

private fun NavGraphBuilder.gotoTelematics(
    currentTab: State<MainTab>,
    navController: NavHostController,
) {
    slideHorizontallyComposable("telematics") {
        TelematicsScreen(currentTab.value, navController)
    }
}

private fun NavGraphBuilder.gotoAlerts(
    currentTab: State<MainTab>,
    navController: NavHostController,
) {
    slideHorizontallyComposable("alerts") {
        EquipmentAlertsScreen(currentTab.value, navController)
    }
}

private fun NavGraphBuilder.gotoDeliveryHistory(
    navController: NavHostController,
    currentTab: State<MainTab>
) {
    slideHorizontallyComposable("delivery_history") {
        DeliveryHistoryScreen(currentTab.value, navController)
    }
}

private fun NavGraphBuilder.gotoDigitalKeyNearby(navController: NavHostController) {
    slideHorizontallyComposable("digital_key_nearby") {
        DigitalKeyNearbyScreen(navController)
    }
}

private fun NavGraphBuilder.gotoAccountingCodes(
    navController: NavHostController,
    currentTab: State<MainTab>,
) {
    // Shares the argument spec with "rate_calendar/{transId}", so changing it affects both routes.
    slideHorizontallyComposable(
        route = "accounting_codes/{transId}",
        arguments = NavigationArgumentsPatterns.Transactions.details
    ) {
        val transId = it.arguments?.getString("transId")
        // A missing or blank id renders no screen and returns to the previous entry instead.
        if (transId.isNullOrBlank()) {
            navController.popBackStack()
        } else {
            AccountingCodesScreen(transId, navController, currentTab.value)
        }
    }
}

private fun NavGraphBuilder.gotoOcrView(
    navController: NavController,
) {
    // Uses the NavHost's default transitions rather than the horizontal slide.
    composable("ocr") {
        val viewModel = koinViewModel<OcrViewModel>()
        // Guards against popping the back stack more than once
        val hasNavigated = remember { mutableStateOf(false) }
        // Calls after the first one are ignored for as long as this remembered state lives.
        val onBack = fun() {
            if (!hasNavigated.value) {
                hasNavigated.value = true
                navController.popBackStack()
            }
        }
        // Passes the whole recognized item, wrapped in NavData.EquipmentId, to the "equipment_tab"
        // route.
        val goToEquipment = fun(item: OcrRecognizedItem) {
            NavigationUtils.navigateSafely(
                navController,
                "equipment_tab",
                NavData.EquipmentId(item),
            )
        }
        OcrScreen(
            onBack = onBack,
            onItemDetailsClick = goToEquipment,
            viewModel = viewModel
        )
    }
}

/**
 * Enter slides in from the right edge (offset equals full width, e.g. 1080 px on a 1080 px screen)
 * while the old screen leaves to the left. Pop runs the mirror image so back feels like reversing.
 */
private fun NavGraphBuilder.slideHorizontallyComposable(
    route: String,
    arguments: List<NamedNavArgument> = emptyList(),
    deepLinks: List<NavDeepLink> = emptyList(),
    content: @Composable (NavBackStackEntry) -> Unit,
) = composable(
    route = route,
    arguments = arguments,
    deepLinks = deepLinks,
    enterTransition = { slideInHorizontally(initialOffsetX = { it }) },
    exitTransition = { slideOutHorizontally(targetOffsetX = { -it }) },
    popEnterTransition = { slideInHorizontally(initialOffsetX = { -it }) },
    popExitTransition = { slideOutHorizontally(targetOffsetX = { it }) },
    content = { backStackEntry -> content(backStackEntry) }
)

private fun NavGraphBuilder.gotoRateCalendar(
    navController: NavHostController,
) {
    composable(
        route = "rate_calendar/{transId}",
        arguments = NavigationArgumentsPatterns.Transactions.details
    ) {
        // this is the composable's animated content scope, passed on with the back stack entry.
        gotoRateCalendarLambda(navController, this, it)
    }
}
