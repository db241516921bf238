/*
 * Drives the main screen from a fresh dashboard through its top bar and bottom bar, checking where
 * each tap lands. Each test opens the dashboard under the signed-in backend rule, clicks by
 * visible text, and then waits rather than asserting at once: FromStart.waitFor polls until its
 * lambda yields non-null, and await polls until the screen texts match. The route string from
 * DashboardScreens.route is what ties a tab label to its screen and confirms the return to
 * dashboard_tab.
 */
package com.elterel.unitedrentals.dashboard

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.elterel.unitedrentals.dashboard.DashboardScreens.await
import com.elterel.unitedrentals.dashboard.DashboardScreens.click
import com.elterel.unitedrentals.dashboard.DashboardScreens.dashboard
import com.elterel.unitedrentals.dashboard.DashboardScreens.scrollTo
import com.elterel.unitedrentals.dashboard.DashboardScreens.settle
import com.elterel.unitedrentals.dashboard.DashboardScreens.texts
import com.elterel.unitedrentals.main.MainActivity
import com.elterel.unitedrentals.settings.SignedInBackend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import com.elterel.unitedrentals.branchlocator.views.BranchesLocationsFragment
import com.elterel.unitedrentals.main.FromStart

/** The main shell around the dashboard: branch locator and account switch from its top bar, the bottom bar's tabs. */
@RunWith(AndroidJUnit4::class)
class MainShellJobsTest {
    @get:Rule
    val backend = SignedInBackend()

    @Test
    fun branchLocatorOpensFromTheDashboardTopBar() {
        val main = dashboard()
        click(main, "Branch locator")
        // Yields the fragment only once it is a BranchesLocationsFragment that is also added, so
        // the wait ends as soon as the locator is attached.
        FromStart.waitFor { main.supportFragmentManager.fragments.firstOrNull { it is BranchesLocationsFragment && it.isAdded } }
    }

    @Test
    fun accountIsSwitchedFromTheDashboardTopBar() {
        val main = dashboard()
        // The current account number in the top bar opens the account choice, where the second
        // account is picked by name.
        click(main, "#100001")
        click(main, "Bolt Builders")
        // await hands back the texts it matched, so a failed assertion prints the whole screen.
        val shown = await(main) { "#100002" in it && "On rent" in it }
        assertTrue(shown.toString(), "Bolt Builders" in shown)
        assertEquals("dashboard_tab", DashboardScreens.route(main))
    }

    @Test
    fun bottomBarOpensEachTabAndBackReturnsToTheDashboard() {
        val main = dashboard()
        // Each pair is a bottom-bar label and the route it must open.
        for ((label, route) in listOf("Equipment" to "equipment_tab", "Invoices" to "invoices_tab", "More" to "settings_tab", "Rent" to "rent_tab")) {
            // Each click waits 600 ms so it falls past the half-second tap guard.
            settle(600)
            click(main, label)
            FromStart.waitFor { route.takeIf { DashboardScreens.route(main) == it } }
            main.onBackPressedDispatcher.onBackPressed()
            // Back from any tab must land on dashboard_tab before the next label is tried.
            FromStart.waitFor { DashboardScreens.route(main).takeIf { it == "dashboard_tab" } }
        }
        settle(600)
        click(main, "Dashboard")
        assertEquals("dashboard_tab", DashboardScreens.route(main))
    }
}
