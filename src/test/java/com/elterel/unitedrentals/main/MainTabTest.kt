/*
 * Checks that MainTab.fromRoute inverts each tab's route, ignores letter case and returns null for
 * an unknown or null route.
 */
package com.elterel.unitedrentals.main

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** The NavHost reports routes back to the bottom bar through MainTab.fromRoute. */
class MainTabTest {
    @Test
    fun everyTabRouteMapsBackToItsTabAndOtherRoutesToNone() {
        for (tab in MainTab.entries) {
            assertEquals(tab, MainTab.fromRoute(tab.route))
            assertEquals(tab, MainTab.fromRoute(tab.route.uppercase()))
        }
        // Pins both the route strings and the order in which the entries are declared.
        assertEquals(
            listOf("dashboard_tab", "equipment_tab", "rent_tab", "invoices_tab", "settings_tab"),
            MainTab.entries.map { it.route }
        )
        assertNull(MainTab.fromRoute("edit_dashboard"))
        assertNull(MainTab.fromRoute(null))
    }
}
