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

/** The dashboard widgets' bottom sheets: upcoming equipment and the equipment alerts of one category. */
@RunWith(AndroidJUnit4::class)
class DashboardSheetsJobTest {
    @get:Rule
    val backend = SignedInBackend()

    @Test
    fun dashboardWidgetsOpenTheirBottomSheets() {
        val main = dashboard(alerts = true)
        // Upcoming equipment: the widget's header opens the sheet listing the reservations.
        scrollTo(main, "Upcoming equipment")
        val before = texts(main).count { it == "Scissor lift 19 ft electric" }
        click(main, "Upcoming equipment")
        await(main) { t -> t.count { it == "Scissor lift 19 ft electric" } > before }
        main.onBackPressedDispatcher.onBackPressed()
        settle()

        // Alerts of one category: the low-fuel row opens the sheet with the light tower that reported it.
        scrollTo(main, "Low fuel")
        assertFalse("Light Tower 4000w" in texts(main))
        click(main, "Low fuel")
        await(main) { "Light Tower 4000w" in it && "Equipment ID: 100567" in it }
    }
}
