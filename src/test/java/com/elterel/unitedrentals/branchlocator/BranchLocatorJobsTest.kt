package com.elterel.unitedrentals.branchlocator

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import android.provider.Settings
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.elterel.unitedrentals.equipment.EquipmentTabUi
import com.elterel.unitedrentals.main.FromStart
import com.elterel.unitedrentals.main.MainActivity
import com.elterel.unitedrentals.settings.SignedInBackend
import com.elterel.unitedrentals.settings.Ui
import com.elterel.unitedrentals.settings.Ui.nextIntent
import com.elterel.unitedrentals.settings.Ui.see
import com.elterel.unitedrentals.settings.Ui.tap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** The branch locator from the app's start: Settings → Branch locator, against the backend stand-in's branches. */
@RunWith(AndroidJUnit4::class)
class BranchLocatorJobsTest {
    @get:Rule
    val backend = SignedInBackend()

    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun theBranchLocatorOpensWithItsPlaceSearch() {
        FromStart.main()
        tap("More")
        tap("Branch locator")
        // The map itself needs Play services, which the JVM host lacks: the screen stays with its search.
        see("Branch Locator", "Search by city, state or ZIP code")
    }

    /** The device's location services on or off, then Settings → Branch locator. */
    private fun locator(locationOn: Boolean): MainActivity {
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).setLocationEnabled(locationOn)
        val main = FromStart.main()
        tap("More")
        tap("Branch locator")
        see("Branch Locator")
        Ui.intents()
        return main
    }

    /** The round "my location" button at the map's top end (its icon has an empty description, as the back arrow's). */
    private fun tapMyLocation() {
        Ui.settle()
        val icons = FromStart.waitFor { Ui.nodes().filter { it.config.getOrNull(SemanticsProperties.ContentDescription) == listOf("") }.takeIf { it.size > 1 } }
        EquipmentTabUi.click(icons.maxBy { it.boundsInWindow.right })
        Ui.settle()
    }

    @Test
    fun locationAccessAskedOnOpeningAndRefusedLeadsToTheAppSettings() {
        val main = locator(locationOn = true)
        val request = FromStart.waitFor { shadowOf(main).lastRequestedPermission }
        assertTrue(Manifest.permission.ACCESS_FINE_LOCATION in request.requestedPermissions)
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        tapMyLocation()
        see("Location access is off", "Allow the app to use your location to find branches near you.")
        tap("Settings")
        val settings = nextIntent()
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        assertEquals("package:${app.packageName}", settings.dataString)
    }

    @Test
    fun locationAccessGrantedIsNotAskedAgain() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val main = locator(locationOn = true)
        Ui.settle()
        assertNull(shadowOf(main).lastRequestedPermission)
        tapMyLocation()
        Ui.gone("Location access is off")
    }

    @Test
    fun locationServicesOffLeadToTheLocationSettings() {
        locator(locationOn = false)
        tapMyLocation()
        see("Turn on location services")
        tap("Go to settings")
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, nextIntent().action)
    }
}
