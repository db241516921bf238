package com.elterel.unitedrentals.branchlocator

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.elterel.unitedrentals.main.FromStart
import com.elterel.unitedrentals.settings.SignedInBackend
import com.elterel.unitedrentals.settings.Ui.see
import com.elterel.unitedrentals.settings.Ui.tap
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/** The branch locator from the app's start: Settings → Branch locator, against the backend stand-in's branches. */
@RunWith(AndroidJUnit4::class)
class BranchLocatorJobsTest {
    @get:Rule
    val backend = SignedInBackend()

    @Test
    fun theBranchLocatorOpensWithItsPlaceSearch() {
        FromStart.main()
        tap("More")
        tap("Branch locator")
        // The map itself needs Play services, which the JVM host lacks: the screen stays with its search.
        see("Branch Locator", "Search by city, state or ZIP code")
    }
}
