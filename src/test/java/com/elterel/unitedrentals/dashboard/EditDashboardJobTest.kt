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

/**
 * Editing the dashboard from its top bar: a reorder is saved on close and kept after a restart; a widget removed and
 * added back; the default dashboard restored after a confirmation, and kept after a restart.
 */
@RunWith(AndroidJUnit4::class)
class EditDashboardJobTest {
    @get:Rule
    val backend = SignedInBackend()

    @Test
    fun reorderedDashboardIsSavedOnCloseAndKeptAfterARestart() {
        var main = dashboard()
        // Reorder: the equipment tiles, held down, are dragged below the invoices; closing saves.
        edit(main)
        DashboardScreens.longPressDrag(main, "EQUIPMENT_TILES", rows = 1.2f)
        main.onBackPressedDispatcher.onBackPressed()
        await(main) { "Active widgets" !in it && "On rent" in it }
        assertTrue(texts(main).toString(), texts(main).indexOf("Unpaid invoices") < texts(main).indexOf("On rent"))

        // Kept after a restart.
        main.finish()
        main = dashboard()
        assertTrue(texts(main).toString(), texts(main).indexOf("Unpaid invoices") < texts(main).indexOf("On rent"))
    }

    @Test
    fun widgetsAreRemovedAndAddedBack() {
        val main = dashboard()
        // Remove the first widget (the equipment tiles), then add it back at the end.
        edit(main)
        click(main, "Remove widget")
        await(main) { "More widgets" in it }
        main.onBackPressedDispatcher.onBackPressed()
        await(main) { "Active widgets" !in it && "Unpaid invoices" in it && "On rent" !in it }
        edit(main)
        click(main, "Add widget")
        main.onBackPressedDispatcher.onBackPressed()
        scrollTo(main, "On rent")
        assertTrue(texts(main).toString(), texts(main).indexOf("Unpaid invoices") < texts(main).indexOf("On rent"))
    }

    @Test
    fun restoringTheDefaultBringsBackTheDefaultWidgetsAndKeepsThemAfterARestart() {
        var main = dashboard()
        // The equipment tiles removed and saved on close.
        edit(main)
        click(main, "Remove widget")
        await(main) { "More widgets" in it }
        main.onBackPressedDispatcher.onBackPressed()
        await(main) { "Active widgets" !in it && "Unpaid invoices" in it && "On rent" !in it }

        // The top bar's DEFAULT asks first; YES restores the default order and closes the editor.
        edit(main)
        click(main, "DEFAULT")
        await(main) { "Restore default" in it && "YES" in it }
        // A user's second tap comes after the button guard's half second.
        settle(600)
        click(main, "YES")
        await(main) { "Active widgets" !in it && "On rent" in it }
        assertTrue(texts(main).toString(), texts(main).indexOf("On rent") < texts(main).indexOf("Unpaid invoices"))

        // Kept after a restart.
        main.finish()
        main = dashboard()
        assertTrue(texts(main).toString(), texts(main).indexOf("On rent") < texts(main).indexOf("Unpaid invoices"))
    }

    private fun edit(main: MainActivity) {
        settle(600)
        click(main, "Edit dashboard")
        await(main) { "Active widgets" in it }
    }
}
