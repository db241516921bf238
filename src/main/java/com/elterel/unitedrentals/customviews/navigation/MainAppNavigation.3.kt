package com.elterel.unitedrentals.customviews.navigation

import android.view.WindowManager
import androidx.activity.compose.LocalActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import com.elterel.unitedrentals.equipment.list.views.NewEquipmentListScreen
import com.elterel.unitedrentals.invoices.views.InvoicesScreen
import com.elterel.unitedrentals.main.MainTab

private fun NavGraphBuilder.gotoEquipmentList(
    showSelectAccountScreen: MutableState<Boolean>,
    hideNav: MutableState<Boolean>,
    navController: NavHostController
) {
    composable(
        "equipment_list_new",
        NavigationArgumentsPatterns.Equipment.base,
        NavigationDeepLinksPatterns.Equipment.base
    ) {

        val filters = NavigationArgumentsPatterns.Equipment.args(it)
        // Route filters apply only until the first composition has run
        val doOnce = rememberSaveable { mutableStateOf(false) }
        // Once doOnce is true, params is null, so the list keeps its own state instead of
        // re-applying the route filters. Because the flag is saveable, this holds across
        // recreation too.
        val params = if (doOnce.value) null else filters

        // The Unit key runs this once per entry, after the first composition has already passed
        // the filters in.
        LaunchedEffect(key1 = Unit) {
            doOnce.value = true
        }
        if (showSelectAccountScreen.value) return@composable

        NewEquipmentListScreen(
            backStackEntry = it,
            initialFilters = params,
            hideNav = hideNav,
            navController = navController
        )
    }
}

@Composable
private fun SoftInputModeForRentMarketPlace(currentTab: MainTab) {
    val activity = LocalActivity.current
    // Without an activity there is no window, so the soft input mode is left unchanged.
    val window = activity?.window ?: return

    DisposableEffect(currentTab) {
        // Captured before any change. On a tab switch the previous dispose restores it first, so
        // this always reads the mode that was set before this effect.
        val initialSoftInputMode = window.attributes.softInputMode

        if (currentTab == MainTab.RENT_MARKETPLACE) {
            window.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
            )
        } else {
            window.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
            )
        }

        onDispose {
            window.setSoftInputMode(initialSoftInputMode)
        }
    }
}

private fun NavGraphBuilder.gotoInvoices(showSelectAccountScreen: MutableState<Boolean>) {
    composable(
        "invoices_tab",
        NavigationArgumentsPatterns.Invoices.base,
        NavigationDeepLinksPatterns.Invoices.base,
    )
    {
        if (showSelectAccountScreen.value) return@composable

        InvoicesScreen(
            filters = NavigationArgumentsPatterns.Invoices.args(it)
        )
    }
}

private fun NavGraphBuilder.gotoInvoiceDetails(navController: NavHostController) {
    // The args helper reads the invoiceId and invoiceSeq placeholders in this route.
    slideHorizontallyComposable("invoices_details/{invoiceId}/{invoiceSeq}") { backStackEntry ->
        val navigationArguments =
            NavigationArgumentsPatterns.InvoiceDetails.args(backStackEntry)
        InvoiceDetailsScreen(
            navigationArguments = navigationArguments,
            openInvoiceDetailsWithArgs = { invoiceNumber, invoiceSeqNumber ->
                val deeplink = NavigationArgumentsPatterns.InvoiceDetails.create(
                    invoiceNumber = invoiceNumber,
                    invoiceSeqNumber = invoiceSeqNumber
                )
                navController.navigate(deeplink)
            },
            openExternalLink = { it.withWebLinkInAppBrowser(navController.context) }
        )
    }
}
