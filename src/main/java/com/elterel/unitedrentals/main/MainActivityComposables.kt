/*
 * Builds the main screen inside the app theme and links it to state that the caller owns. The
 * navigation controller made here is written back to navControllerState so code outside the
 * composition can reach it. Intents go to onIntent, pending deep links are turned into tab
 * selections and then cleared, and route changes are reported to composeNavigationHelper. The tab
 * navigation and the terms screen host are then composed in that order.
 */
package com.elterel.unitedrentals.main

import android.content.Intent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import com.elterel.unitedrentals.customviews.navigation.MainAppNavigation
import com.elterel.unitedrentals.customviews.navigation.NavData
import com.elterel.unitedrentals.databinding.SwipeRefreshContainerBinding
import com.elterel.unitedrentals.main.helpers.ComposeNavigationHelper
import com.elterel.unitedrentals.ors.webview.RentMarketplaceWebView
import com.elterel.unitedrentals.shared.TermsRequiredBus
import com.elterel.unitedrentals.ui.terms.TermsScreenHost
import com.elterel.unitedrentals.util.ui.theme.UrAppTheme
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import org.koin.compose.koinInject

/**
 * Main Composable function for the MainActivity view.
 *
 *  Sets up the main navigation host with various features like deep linking,
 * intent handling, tab change observation, and navigation through `MainAppNavigation`.
 */
@Composable
fun MainActivityComposable(
    intent: Intent,
    navControllerState: MutableState<NavHostController?>,
    intentState: MutableState<Intent?>,
    changeTabFlow: MutableSharedFlow<Pair<MainTab, Boolean>>,
    intentSharedFlow: MutableSharedFlow<Intent>,
    deepLinkState: MutableState<NavigationData?>,
    composeNavigationHelper: ComposeNavigationHelper,
    onIntent: (Intent) -> Unit,
    webView: RentMarketplaceWebView,
    wasLocationPermissionDisallowed: Boolean,
    swipeRefreshContainerBinding: SwipeRefreshContainerBinding,
    accountChangeEvent: SharedFlow<Unit>,
    currentTab: MutableState<MainTab>
) {
    UrAppTheme {
        // remember keeps the first webView passed in, so a different instance given on a later
        // recomposition is ignored.
        val rememberedWebView = remember { mutableStateOf(webView) }
        val navController = rememberNavController()
        // Runs on every recomposition, but rememberNavController returns the same controller each
        // time, so the caller's state keeps one instance.
        navControllerState.value = navController

        IntentHandling(intent, intentState, onIntent)
        DeepLinkNavigation(deepLinkState, composeNavigationHelper)
        ObserveRouteChange(composeNavigationHelper, navController)
        MainAppNavigation(changeTabFlow, navController, wasLocationPermissionDisallowed, swipeRefreshContainerBinding, rememberedWebView, intentSharedFlow, accountChangeEvent, currentTab)
        TermsGate()
    }
}

/**
 * Shows the terms screen whenever the bus reports that terms must be accepted.
 */
@Composable
fun TermsGate(
    termsRequiredBus: TermsRequiredBus = koinInject(),
) {
    // rememberSaveable keeps a pending terms request across activity recreation, so the terms
    // screen stays shown until it is accepted.
    val needsAccept = rememberSaveable { mutableStateOf(false) }

    // The Unit key starts one collector that runs while this composable is in composition;
    // repeated events only set the flag to true again.
    LaunchedEffect(Unit) {
        termsRequiredBus.events.collect { needsAccept.value = true }
    }

    if (needsAccept.value) {
        TermsScreenHost(
            onAccepted = {
                needsAccept.value = false
                termsRequiredBus.clear()
            }
        )
    }
}

/**
 * Passes the launch intent to onIntent, then passes each later non-null intent from intentState as
 * well.
 */
@Composable
fun IntentHandling(intent: Intent, intentState: State<Intent?>, onIntent: (Intent) -> Unit) {
    LaunchedEffect(intent) {
        onIntent(intent)
    }
    // The effect reruns whenever intentState holds a new value; a null value is skipped.
    LaunchedEffect(intentState.value) {
        intentState.value?.let {
            onIntent(it)
        }
    }
}

@Composable
fun DeepLinkNavigation(
    deepLinkState: MutableState<NavigationData?>,
    composeNavigationHelper: ComposeNavigationHelper
) {
    LaunchedEffect(deepLinkState.value) {
        deepLinkState.value?.let {
            composeNavigationHelper.selectTabWithData(
                it.tabRoute,
                NavData.DeepLink(it)
            )
            // Clearing the value changes the effect key, so the effect reruns once and sees null.
            // Setting the same data again (null to data) still triggers navigation.
            deepLinkState.value = null
        }
    }
}

@Composable
fun ObserveRouteChange(composeNavigationHelper: ComposeNavigationHelper, navController: NavHostController) {
    LaunchedEffect(navController) {
        // Only destinations that have a route are reported to the helper.
        navController.addOnDestinationChangedListener { _, destination, _ ->
            destination.route?.let {
                composeNavigationHelper.notifyTabChange(it)
            }
        }
    }
}
