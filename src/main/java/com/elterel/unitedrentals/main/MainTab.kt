/*
 * Main tabs, each tied to a navigation route; fromRoute maps a route back to its tab ignoring
 * case, or null when none match.
 */
package com.elterel.unitedrentals.main

import com.elterel.unitedrentals.core.presenters.main.Tab

enum class MainTab(val route: String) : Tab {
    DASHBOARD("dashboard_tab"),
    EQUIPMENT_LIST("equipment_tab"),
    RENT_MARKETPLACE("rent_tab"),
    INVOICES("invoices_tab"),
    SETTINGS("settings_tab");

    companion object {
        fun fromRoute(name: String?) = MainTab.entries.find { it.route.equals(name, true) }
    }
}
