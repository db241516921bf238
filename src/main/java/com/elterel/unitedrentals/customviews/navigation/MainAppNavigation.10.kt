package com.elterel.unitedrentals.customviews.navigation

import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavDeepLink
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import com.elterel.unitedrentals.equipment.detail.ratecalendar.view.RateCalendarScreen
import com.elterel.unitedrentals.equipment.extend.view.ExtendEquipmentScreen
import com.elterel.unitedrentals.equipment.lighttower.views.LightTowerControlScreen
import com.elterel.unitedrentals.invoices.views.EditPoTransactionScreen
import com.elterel.unitedrentals.login.shared.AccessRestrictedScreen
import com.elterel.unitedrentals.main.MainTab

// Each destination pops back when its required route argument is missing or blank.
private fun NavGraphBuilder.gotoEditPo(
    navController: NavHostController,
    currentTab: State<MainTab>
) {
    slideHorizontallyComposable(
        "edit_po_transaction/{transId}/{purchaseOrderNumber}",
        NavigationArgumentsPatterns.Transactions.details
    ) {
        // getString returns the "" default when the key is absent, so a missing argument and a
        // blank one both reach the blank check below.
        val transId = it.arguments?.getString("transId", "")
        val purchaseOrderNumber = it.arguments?.getString(
            "purchaseOrderNumber",
            ""
        )
        // Only transId must be non-blank. An empty purchaseOrderNumber still opens the screen, and
        // null arises only when the entry has no arguments bundle.
        if (transId.isNullOrBlank() || purchaseOrderNumber == null) {
            navController.popBackStack()
        } else {
            EditPoTransactionScreen(
                transactionId = transId,
                purchaseOrderNumber = purchaseOrderNumber,
                navController = navController,
                currentTab = currentTab.value
            )
        }
    }
}

private fun NavGraphBuilder.gotoExtendEquipment(
    navController: NavHostController
) {
    // This destination can also be opened from a deep link, so the link must carry contractId too,
    // or the entry pops back on open.
    slideHorizontallyComposable(
        "extend_equipment/{contractId}",
        NavigationArgumentsPatterns.Transactions.extendEquipment,
        NavigationDeepLinksPatterns.ExtendEquipment.base
    ) {
        val contractId = it.arguments?.getString("contractId", "")

        if (contractId.isNullOrBlank()) {
            navController.popBackStack()
        } else {
            ExtendEquipmentScreen(
                contractId = contractId,
                navController = navController
            )
        }
    }
}

private fun NavGraphBuilder.gotoLightTowerControl(
    navController: NavHostController
) {
    // No transitions are passed here, so this destination uses the host's defaults rather than
    // sliding.
    composable(
        "light_tower_control/{transId}",
        NavigationArgumentsPatterns.Transactions.details
    ) {
        val transactionId = it.arguments?.getString("transId", "")
        if (transactionId.isNullOrBlank()) {
            navController.popBackStack()
        } else {
            LightTowerControlScreen(
                transactionId = transactionId,
                navController = navController
            )
        }
    }
}

private fun NavGraphBuilder.gotoAccessRestrictedScreen(
    navController: NavHostController
) {
    composable(
        "access_restricted"
    ) {
        AccessRestrictedScreen(
            navController = navController
        )
    }
}

private fun NavGraphBuilder.gotoRateCalendar(
    navController: NavHostController
) {
    composable(
        route = NavigationRoutes.MainApp.rateCalendar,
        arguments = NavigationArgumentsPatterns.Transactions.details
    ) {
        // The route constant must declare a {transId} placeholder. Otherwise this lookup yields ""
        // and the destination always pops back.
        val transactionId =
            it.arguments?.getString("transId", "")
        if (transactionId.isNullOrBlank()) {
            navController.popBackStack()
        } else {
            RateCalendarScreen(
                transactionId = transactionId,
                navController = navController
            )
        }
    }
}

// Slides in from the bottom and out to the top; reversed swaps the directions.
private fun NavGraphBuilder.slideVerticallyComposable(
    route: String,
    reversed: Boolean = false,
    arguments: List<NamedNavArgument> = emptyList(),
    deepLinks: List<NavDeepLink> = emptyList(),
    content: @Composable (NavBackStackEntry) -> Unit
) {
    composable(
        route = route,
        arguments = arguments,
        deepLinks = deepLinks,
        enterTransition = if (reversed) {
            {
                slideInVertically(
                    initialOffsetY = {
                        -it
                    }
                )
            }
        } else {
            {
                // `it` is the full content height, so the screen starts one height below and
                // slides up. On an 800 px tall screen it begins at y = 800.
                slideInVertically(
                    initialOffsetY = {
                        it
                    }
                )
            }
        },
        exitTransition = if (reversed) {
            {
                slideOutVertically(
                    targetOffsetY = {
                        it
                    }
                )
            }
        } else {
            {
                // Exits upward by its full height, so in the forward direction the entering and
                // exiting screens move the same way.
                slideOutVertically(
                    targetOffsetY = {
                        -it
                    }
                )
            }
        },
        popEnterTransition = if (reversed) {
            {
                slideInVertically(
                    initialOffsetY = {
                        it
                    }
                )
            }
        } else {
            {
                // Pop transitions mirror the forward ones. The returning screen comes back down
                // from above, and the popped screen leaves downward.
                slideInVertically(
                    initialOffsetY = {
                        -it
                    }
                )
            }
        },
        popExitTransition = if (reversed) {
            {
                slideOutVertically(
                    targetOffsetY = {
                        -it
                    }
                )
            }
        } else {
            {
                slideOutVertically(
                    targetOffsetY = {
                        it
                    }
                )
            }
        }
    ) {
        content(it)
    }
}
