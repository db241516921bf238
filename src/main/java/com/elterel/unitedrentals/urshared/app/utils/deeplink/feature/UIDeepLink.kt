package com.elterel.unitedrentals.urshared.app.utils.deeplink.feature

/**
 * Deep link constants and builders for UI-related deep links.
 *
 * Provides structured deep link URIs for:
 * - toggle visibility from buttons
 * - And more UI-related deep links
 *
 */
internal object UIDeepLink {

    // Base deep link scheme
    const val TOGGLE_VISIBILITY = "unitedrentals://toggle_visibility"

    fun toggleVisibility(id: String): String {
        require(id.isNotBlank()) { "ID cannot be blank" }

        return "$TOGGLE_VISIBILITY/$id"
    }

}
