package com.elterel.unitedrentals.urshared.ui.appstate

/**
 * Represents the global application state.
 * Extend this data class as needed for other global states.
 */
data class AppState(
    val isProfileLoading: Boolean = false
)
