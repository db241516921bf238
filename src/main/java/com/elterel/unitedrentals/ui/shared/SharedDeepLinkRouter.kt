package com.elterel.unitedrentals.ui.shared

import androidx.navigation.NavController
import com.fullstory.FS
import com.elterel.unitedrentals.customviews.navigation.NavigationRoutes
import com.elterel.unitedrentals.customviews.navigation.NavigationUtils

/**
 * Routes deep links to either shared module or app navigation.
 */
object SharedDeepLinkRouter {

    private var actionHandler: UrSharedActionHandler? = null

    /**
     * Sets the action handler for urshared:// deep links.
     */
    fun setActionHandler(handler: UrSharedActionHandler?) {
        FS.log_d("SharedDeepLinkRouter", "setActionHandler called with handler: ${if (handler != null) "non-null" else "null"}")
        this.actionHandler = handler
    }

    /**
     * Route a deep link to the appropriate handler.
     *
     * @param navController NavController for Jetpack Navigation routes
     * @param deepLink The deep link string (e.g., "urshared://open_contract")
     * @return true if the deep link was handled, false otherwise
     */
    fun route(navController: NavController, deepLink: String): Boolean {
        FS.log_d("SharedDeepLinkRouter", "route called with deepLink: $deepLink, actionHandler is ${if (actionHandler != null) "non-null" else "null"}")

        // Check for urshared:// prefix first
        if (deepLink.startsWith("urshared://")) {
            val result = actionHandler?.handleAction(deepLink) ?: false
            FS.log_d("SharedDeepLinkRouter", "urshared:// URL handled with result: $result")
            return result
        }

        // Handle visibility toggle deep links
        if (deepLink.startsWith("unitedrentals://toggle_visibility")) {
            val tag = deepLink.removePrefix("unitedrentals://toggle_visibility/").ifBlank { null }
            if (tag != null) {
                SharedVisibilityStateManager.toggle(tag)
            }
            return true
        }

        // Employee deep links (unitedrentals://employee/...)
        if (deepLink.startsWith("unitedrentals://employee/")) {
            val result = actionHandler?.handleAction(deepLink) ?: false
            FS.log_d("SharedDeepLinkRouter", "Employee deep link handled with result: $result")
            // If the handler is missing or declines, the link falls through to the route mapping
            // below.
            if (result) return true
        }

        // Account selector deep link (unitedrentals://select_account)
        if (deepLink.startsWith("unitedrentals://select_account")) {
            val result = actionHandler?.handleAction(deepLink) ?: false
            FS.log_d("SharedDeepLinkRouter", "Account selector deep link handled with result: $result")
            if (result) return true
        }

        // Map unitedrentals:// links to Jetpack routes
        if (deepLink.startsWith("unitedrentals://")) {
            val mappedRoute = mapDeepLinkToRoute(deepLink)
            return if (mappedRoute != null) {
                with(NavigationUtils) { navController.navigateSafely(mappedRoute) }
                true
            } else {
                false
            }
        }

        // Default: try Jetpack navigation for other URL schemes
        with(NavigationUtils) { navController.navigateSafely(deepLink) }
        // Other schemes always report true, whether or not navigation finds a destination.
        return true
    }

    private fun mapDeepLinkToRoute(deepLink: String): String? {
        val path = deepLink.removePrefix("unitedrentals://")
        return when {
            path == "open_account_selector" -> "account_selector"
            deepLink == "unitedrentals://open_employee_account_selector" -> "employee_account_selector"
            deepLink.startsWith("unitedrentals://branches") -> {
                path.removePrefix("branches/").takeIf { it.isNotEmpty() && it != path }
                    ?.let { "branch_details/$it" }
            }
            deepLink.startsWith("unitedrentals://jobsite_details") -> {
                path.removePrefix("jobsite_details/").takeIf { it.isNotEmpty() && it != path }
                    ?.let { "jobsite_details/$it" }
            }
            // The contract id only has to be non-empty. For example, "contract/7" maps to the bare
            // "contract" route and drops the id.
            path.startsWith("contract") -> {
                path.removePrefix("contract/").takeIf { it.isNotEmpty() }?.let { "contract" }
            }
            deepLink.startsWith("unitedrentals://equipment_tab") -> {
                val idPart = deepLink.removePrefix("unitedrentals://equipment_tab/")
                // A bare "equipment_tab" opens the tab. For example, "equipment_tab/55/extra" maps
                // to rental("55"), keeping only the first segment.
                if (idPart != "unitedrentals://equipment_tab" && idPart.isNotEmpty()) {
                    NavigationRoutes.rental(idPart.split("/").first())
                } else {
                    "equipment_tab"
                }
            }
            deepLink.startsWith("unitedrentals://invoices_tab") -> "invoices_tab"
            else -> null
        }
    }

}
