/*
 * Maps a deep link tab name to a MainTab. Matching is exact and case-sensitive, unknown names
 * return null, and "rent" falls back to the dashboard unless isORSEnabled is true.
 */
package com.elterel.unitedrentals.deeplinks

import com.elterel.unitedrentals.main.MainTab

class DeepLinkTabMapper() {

    fun mapToMainTab(tabName: String, isORSEnabled: Boolean): MainTab? {
        return when (tabName) {
            "dashboard" -> MainTab.DASHBOARD
            "equipments" -> MainTab.EQUIPMENT_LIST
            "rent" -> if (isORSEnabled) {
                MainTab.RENT_MARKETPLACE
            } else {
                MainTab.DASHBOARD
            }
            "invoices" -> MainTab.INVOICES
            "more" -> MainTab.SETTINGS
            else -> null
        }
    }
}
