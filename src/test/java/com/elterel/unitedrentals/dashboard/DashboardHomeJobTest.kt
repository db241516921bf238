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

/** The home dashboard from the launcher (jane, account 100001): the backend's widgets, and pull to refresh. */
@RunWith(AndroidJUnit4::class)
class DashboardHomeJobTest {
    @get:Rule
    val backend = SignedInBackend()

    @Test
    fun homeDashboardShowsTheBackendsWidgets() {
        val main = dashboard(alerts = true)
        assertTrue(texts(main).toString(), texts(main).containsAll(listOf("On rent", "Unpaid invoices", "$1,250.00")))
        // Further down: the telematics alerts and the upcoming reservation (at its jobsite) of account 100001.
        scrollTo(main, "Low fuel")
        assertTrue(texts(main).toString(), texts(main).containsAll(listOf("Equipment alerts", "Low battery")))
        scrollTo(main, "Scissor lift 19 ft electric")
        assertTrue(texts(main).toString(), texts(main).containsAll(listOf("Upcoming equipment", "Reservation #: 3001", "Tower Site")))
    }

    @Test
    fun pullToRefreshLoadsTheDashboardAgainFromTheBackend() {
        val main = dashboard()
        // Equipment 100890 (contract 2002) is returned meanwhile: pulling the list down loads the dashboard again
        // from the backend, with one piece less on rent.
        DashboardScreens.backendTable(backend, "transactions").removeIf { it["id"].toString().trim('"') == "2002_1" }
        scrollTo(main, "On rent", up = true)
        val onRent = checkNotNull(onRent(main))
        DashboardScreens.pullDown(main)
        await(main) { onRent(main) == onRent - 1 }
    }

    private fun onRent(main: MainActivity): Int? = texts(main).let { t -> t.getOrNull(t.indexOf("On rent") - 1)?.toIntOrNull() }
}
