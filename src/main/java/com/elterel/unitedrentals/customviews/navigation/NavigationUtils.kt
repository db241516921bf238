package com.elterel.unitedrentals.customviews.navigation

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.NavDeepLinkRequest
import androidx.navigation.NavOptions

import com.elterel.unitedrentals.main.MainTab
import com.elterel.unitedrentals.util.DoubleClickGuard

/**
 * Utility functions for safe navigation.
 * 
 * This utility provides safer navigation methods that guard against rapid
 * repeated navigation and carry saved state between back stack entries.
 */
object NavigationUtils {

    /**
     * Safely navigates to the specified route with debouncing to prevent rapid clicks.
     *
     * @receiver The NavController to use for navigation
     * @param route The route to navigate to
     * @param navOptions Optional NavOptions to apply to the navigation
     * @param debounceDuration Duration in milliseconds to consider multiple clicks as a single event
     */
    fun NavController.navigateSafely(
        route: String,
        navOptions: NavOptions? = null,
        debounceDuration: Long = DoubleClickGuard.DEBOUNCE_DURATION
    ) {
            // The route is the guard key, so navigations to different routes are guarded
            // separately.
            DoubleClickGuard.preventDoubleClick(
                key = route,
                debounceDuration = debounceDuration
            ) {
                navigate(route, navOptions)
            }
    }

    /**
     * Safely navigates to the specified route with the provided data set in the current back stack saved state.
     * This method prevents rapid clicks and ensures data is properly passed to the destination.
     *
     * @receiver The NavController to use for navigation
     * @param route The route to navigate to
     * @param navData The data to pass to the destination
     * @param navOptions Optional NavOptions to apply to the navigation
     */
    fun <T> NavController.navigateSafely(
        route: String,
        navData: NavData<T>?,
        navOptions: NavOptions? = null
    ) {
        // No debounce time is passed here, so the guard's own default applies, the same
        // DEBOUNCE_DURATION that the other overloads use.
        DoubleClickGuard.preventDoubleClick(route) {
            // The data is saved before navigating, while the current entry is still the screen
            // being left. The destination finds it as its previous entry through getSavedData.
            navData?.let { saveData(it) }
            navigate(route, navOptions)
        }
    }

    /**
     * Safely navigates using the provided NavDeepLinkRequest with debouncing.
     *
     * @receiver The NavController to use for navigation
     * @param request The NavDeepLinkRequest containing the destination URI and action
     * @param navOptions Optional NavOptions to apply to the navigation
     * @param debounceDuration Duration in milliseconds to prevent rapid clicks
     */
    fun NavController.navigateSafely(
        request: NavDeepLinkRequest,
        navOptions: NavOptions? = null,
        debounceDuration: Long = DoubleClickGuard.DEBOUNCE_DURATION
    ) {
        // Use the request's URI as a key for debouncing, or generate a unique key if URI is null
        val key = request.uri?.toString() ?: "deep_link_${System.currentTimeMillis()}"
        DoubleClickGuard.preventDoubleClick(key, debounceDuration) {
            navigate(request, navOptions)
        }
    }

    /**
     * Get the saved data from the current back stack entry 
     * or if no saved state then get the data from the previous back stack entry.
     *
     * @receiver The NavController holding the back stack
     * @param navData The NavData object holding the key of the data
     */
    fun <T> NavController.getSavedData(
        navData: NavData<T>,
        clearData: Boolean = true
    ): T? {
        // The current entry is checked first. A missing key and a stored null both fall through to
        // the previous entry.
        return getSavedDataCurrentView(navData, clearData)
            ?: getSavedDataPreviousView(navData, clearData)
    }

    /**
     * Get the saved data from the current back stack entry.
     *
     * @receiver The NavController holding the back stack
     * @param navData The NavData object holding the key of the data
     */
    fun <T> NavController.getSavedDataCurrentView(
        navData: NavData<T>,
        clearData: Boolean
    ): T? {
        val savedStateHandle = currentBackStackEntry?.savedStateHandle
        val savedState = savedStateHandle?.get<T>(navData.key)
        // The value is read before it is removed, so it is returned once and later calls with
        // clearData return null.
        if (clearData) savedStateHandle?.remove<T>(navData.key)
        return savedState
    }

    /**
     * Get the saved data from the previous back stack entry.
     *
     * @receiver The NavController holding the back stack
     * @param navData The NavData object holding the key of the data
     */
    fun <T> NavController.getSavedDataPreviousView(
        navData: NavData<T>,
        clearData: Boolean
    ): T? {
        val savedStateHandle = previousBackStackEntry?.savedStateHandle
        val savedState = savedStateHandle?.get<T>(navData.key)
        if (clearData) savedStateHandle?.remove<T>(navData.key)
        return savedState
    }

    /**
     * Save the data to the current back stack saved state.
     *
     * @receiver The NavController holding the back stack
     * @param navData The NavData object to store the data
     */
    fun <T> NavController.saveData(
        navData: NavData<T>
    ) {
        currentBackStackEntry?.arguments
        // If there is no current entry, nothing is saved and no error is raised.
        currentBackStackEntry?.savedStateHandle.let { savedStateHandle ->
            savedStateHandle?.set(navData.key, navData.data)
        }
    }

    /**
     * Navigates to the specified route while preserving the current back stack saved state.
     * This is useful when you want to navigate to a new screen but still access data from
     * the current screen later when returning.
     *
     * @receiver The NavController to use for navigation
     * @param route The route to navigate to
     * @param navOptions Optional NavOptions to apply to the navigation
     */
    fun NavController.navigatePreservingState(
        route: String,
        navOptions: NavOptions? = null
    ) {
        DoubleClickGuard.preventDoubleClick(route) {
            // Save the current state
            val currentEntry = currentBackStackEntry
            // The handle is captured before navigate, because afterwards currentBackStackEntry
            // refers to the new destination.
            val savedState = currentEntry?.savedStateHandle

            // Navigate to the new route
            navigate(route, navOptions)

            // Restore the saved state to the new entry
            restoreSavedState(savedState, currentBackStackEntry)
        }
    }

    /**
     * Navigates to the route of the given main tab while preserving the current back stack saved state.
     *
     * @receiver The NavController to use for navigation
     * @param mainTab The main tab to navigate to
     */
    fun NavController.navigateToMainTab(
        mainTab: MainTab
    ) {
        // Get the saved state of the current back stack entry
        val currentEntry = currentBackStackEntry
        // This is captured before navigate for the same reason: afterwards currentBackStackEntry
        // is the tab entry.
        val savedState = currentEntry?.savedStateHandle

        // Navigate to the tab route
        navigate(mainTab.route) {
            // Clear the back stack down to the initial tab route
            popUpTo("initialTab") {
                // The "initialTab" entry itself stays on the stack, and only the entries above it
                // are popped.
                inclusive = false
            }
            // This avoids stacking a second copy when the tab is already on top.
            launchSingleTop = true
        }

        // Restore the saved state to the new entry
        restoreSavedState(savedState, currentBackStackEntry)
    }

    // The same calls with the NavController as the first argument, the form most callers use.
    // Their JVM names differ from the extensions', whose JVM signatures are the same.
    fun navigateSafely(navController: NavController, route: String, navOptions: NavOptions? = null) =
        navController.navigateSafely(route, navOptions)

    fun <T> navigateSafely(navController: NavController, route: String, navData: NavData<T>?) =
        navController.navigateSafely(route, navData)

    fun navigateSafely(navController: NavController, request: NavDeepLinkRequest) =
        navController.navigateSafely(request)

    @JvmName("saveDataFor")
    fun <T> saveData(navController: NavController, navData: NavData<T>) = navController.saveData(navData)

    @JvmName("getSavedDataFor")
    fun <T> getSavedData(navController: NavController, navData: NavData<T>, clearData: Boolean = true): T? =
        navController.getSavedData(navData, clearData)

    @JvmName("navigateToMainTabFor")
    fun navigateToMainTab(navController: NavController, mainTab: MainTab) = navController.navigateToMainTab(mainTab)

    fun navigatePreservingState(navController: NavController, route: String) =
        navController.navigatePreservingState(route)

    /**
     * Helper function to restore saved state to a new back stack entry.
     */
    private fun restoreSavedState(
        savedState: SavedStateHandle?,
        newEntry: NavBackStackEntry?
    ) {
        // Nothing is copied unless both handles exist. Null values are skipped, and keys already
        // present on the new entry are overwritten.
        if (savedState != null && newEntry?.savedStateHandle != null) {
            // Copy all data from the old saved state to the new one
            savedState.keys().forEach { key ->
                savedState.get<Any>(key)?.let { value ->
                    newEntry?.savedStateHandle?.set(key, value)
                }
            }
        }
    }

}
