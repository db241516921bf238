package com.elterel.unitedrentals.customviews.navigation

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

/**
 * Stores the new restricted state and then runs the access-restricted navigation
 * for the current back stack entry.
 */
internal fun accessRestrictedUpdate(
    isRestricted: MutableState<Boolean>,
    navController: NavHostController,
    currentBackStackEntry: State<NavBackStackEntry?>,
    newRestrictedState: Boolean,
) {
    isRestricted.value = newRestrictedState
    // Written first, so the isRestricted state passed to accessRestrictedNavigation already holds
    // the new value.
    accessRestrictedNavigation(
        currentBackStackEntry.value,
        navController,
        isRestricted
    )
}
