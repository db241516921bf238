package com.elterel.unitedrentals.main.helpers

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.navigation.NavHostController

import com.elterel.unitedrentals.customviews.navigation.NavData
import com.elterel.unitedrentals.customviews.navigation.NavigationUtils
import com.elterel.unitedrentals.main.IntentExtras
import com.elterel.unitedrentals.main.MainActivity
import com.elterel.unitedrentals.main.MainTab
import com.elterel.unitedrentals.main.NavigationData
import com.elterel.unitedrentals.util.DoubleClickGuard

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Helper class for managing navigation in the application.
 *
 * @property mainActivity The MainActivity instance for which this helper is used.
 * @property navControllerState The state of the NavHostController used in Jetpack Compose navigation.
 * @property changeTabFlow MutableSharedFlow for emitting tab changes.
 * @property scope CoroutineScope for launching coroutines.
 * @property currentTab MutableState holding the current tab.
 */
class ComposeNavigationHelper(
    private val mainActivity: MainActivity,
    private val navControllerState: State<NavHostController?>,
    private val changeTabFlow: MutableSharedFlow<Pair<MainTab, Boolean>>,
    private val scope: CoroutineScope,
    private val currentTab: MutableState<MainTab>,
) {

    /**
     * Sent with the next tab-change emission and then cleared, so the account selector request
     * affects only one tab change.
     */
    private val showSelectAccount = mutableStateOf(false)

    /**
     * Navigates to the specified tab.
     *
     * @param destinationTab The destination tab to navigate to.
     */
    fun navigateToTab(destinationTab: MainTab?) {
        // Lets callers pass MainTab.fromRoute results directly; an unknown route does nothing.
        if (destinationTab == null) return

        DoubleClickGuard.preventDoubleClick {
            val controller = navControllerState.value
            // With no controller yet, the route is null and every tab counts as a switch.
            val existedRoute = controller?.currentDestination?.route

            // Analytics fire only on an actual switch. Re-selecting the current tab emits again
            // without analytics, except RENT_MARKETPLACE, where it does nothing.
            if (existedRoute != destinationTab.route) {
                mainActivity.mainPresenter.analyticsTabClick(destinationTab)
                emitChangeTab(destinationTab)
            } else if (destinationTab.route != MainTab.RENT_MARKETPLACE.route) {
                emitChangeTab(destinationTab)
            }
        }
    }

    /**
     * Selects a tab with associated data.
     *
     * @param route The route of the tab.
     * @param navData The navigation data to be saved.
     */
    fun <T> selectTabWithData(
        route: String,
        navData: NavData<T>,
    ) {
        // An unknown route falls back to DASHBOARD.
        val tab = MainTab.fromRoute(route) ?: MainTab.DASHBOARD
        val controller = navControllerState.value
        val existedRoute = controller?.currentDestination?.route

        // Already on the tab, so data is saved at once. With no controller the data is dropped,
        // but navigation is still requested.
        if (existedRoute == tab.route) {
            controller?.let { NavigationUtils.saveData(it, navData) }
        } else if (controller != null) {
            // Launched before navigateToTab so the wait is already active when the tab changes. It
            // stays suspended until that route is on top or the scope is cancelled.
            scope.launch {
                // Wait until the destination tab is on top of the back stack before saving data
                controller.currentBackStackEntryFlow.first { it.destination.route == tab.route }
                NavigationUtils.saveData(controller, navData)
            }
        }
        navigateToTab(tab)
    }

    /**
     * Notifies the tab change.
     *
     * @param route The route of the tab.
     */
    fun notifyTabChange(route: String) {
        MainTab.fromRoute(route)?.let {
            currentTab.value = it
        }
    }

    /**
     * Processes the intent extras and updates UI state accordingly.
     *
     * @param extras The intent extras to process.
     * @param deepLinkState The MutableState holding the current deep link.
     */
    fun processIntent(extras: IntentExtras, deepLinkState: MutableState<NavigationData?>) {
        // Reload is forced unless the account selector is shown. With the selector shown, it is
        // forced only on FORCE_RELOAD. For example, selector=true and FORCE_RELOAD=false gives
        // false.
        val forceReload = !extras.showAccountSelectorScreen || extras.shouldForceReload
        showSelectAccount.value = extras.showAccountSelectorScreen

        // showLoaderOnly skips loading entirely, but the deep link below is still applied.
        if (!extras.showLoaderOnly) {
            with(mainActivity.mainPresenter) {
                downloadEquipmentOrFetchProfile(
                    shouldDownloadEquipment = forceReload,
                    shouldReloadProfile = extras.shouldReloadProfile,
                    shouldSkipReload = extras.shouldSkipReload
                )
            }
        }

        // A null deep link keeps the current state rather than clearing it.
        extras.deepLinkData?.let {
            deepLinkState.value = it
        }
    }

    /**
     * Emits the change tab event.
     *
     * @param destinationTab The destination tab.
     */
    private fun emitChangeTab(destinationTab: MainTab) {
        // The flag is read before clearing. currentTab changes only after emit returns, which can
        // suspend while the flow's buffer is full.
        scope.launch {
            changeTabFlow.emit(Pair(destinationTab, showSelectAccount.value))
            showSelectAccount.value = false
            currentTab.value = destinationTab
        }
    }
}
