package com.elterel.unitedrentals.customviews.navigation

import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController

import com.elterel.unitedrentals.main.MainTab
import com.elterel.unitedrentals.util.DoubleClickGuard

/**
 * Handles selection of a navigation tab with double-click prevention.
 *
 * @param navTabObj The selected tab paired with the account selector flag
 * @param currentNavTab The mutable state holding the current navigation tab
 * @param showSelectAccountScreen The mutable state controlling account selector visibility
 * @param navController The navigation controller for handling navigation
 */
internal fun initNavigationTab(
    navTabObj: Pair<MainTab, Boolean>,
    currentNavTab: MutableState<MainTab>,
    showSelectAccountScreen: MutableState<Boolean>,
    navController: NavHostController,
) {
    // Key is the route plus "true" when the selector is requested, e.g. "home" versus "hometrue",
    // so both variants are guarded separately.
    DoubleClickGuard.preventDoubleClick(
        "${navTabObj.first.route}${if (navTabObj.second) "true" else ""}",
    ) {
        currentNavTab.value = navTabObj.first
        showSelectAccountScreen.value = navTabObj.second
        // currentNavTab.value was set just above, so this is always navTabObj.first.
        NavigationUtils.navigateToMainTab(navController, currentNavTab.value)
        if (showSelectAccountScreen.value) {
            // Only opened after the tab navigation, so it follows the tab change.
            NavigationUtils.navigateSafely(
                navController,
                "account_selector"
            )
        }
    }
}
