package com.elterel.unitedrentals.branchlocator

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.SystemClock
import android.provider.Settings
import android.view.MotionEvent
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.elterel.unitedrentals.MapRendererShadow
import com.elterel.unitedrentals.equipment.EquipmentTabUi
import com.elterel.unitedrentals.main.FromStart
import com.elterel.unitedrentals.main.MainActivity
import com.elterel.unitedrentals.settings.SignedInBackend
import com.elterel.unitedrentals.settings.Ui
import com.elterel.unitedrentals.settings.Ui.nextIntent
import com.elterel.unitedrentals.settings.Ui.see
import com.elterel.unitedrentals.settings.Ui.tap
import com.google.android.gms.maps.model.LatLng
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/**
 * The branch locator from the app's start: Settings → Branch locator, against the backend stand-in's branches, on
 * the map, location and place-search stand-ins (MapRendererShadow, FusedLocationShadow, PlacesShadow).
 */
@RunWith(AndroidJUnit4::class)
class BranchLocatorJobsTest {
    @get:Rule
    val backend = SignedInBackend()

    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    private companion object {
        const val SEARCH_HINT = "Search by city, state or ZIP code"
        val DEVICE = LatLng(32.78, -96.80)
        val DALLAS_BRANCH = LatLng(32.79, -96.82)
        val HOUSTON_BRANCH = LatLng(29.76, -95.30)
    }

    /** The device at [at] with its location on and the app allowed to use it, then Settings → Branch locator. */
    private fun locatorAt(at: LatLng): MainActivity {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).simulateLocation(
            Location(LocationManager.GPS_PROVIDER).apply { latitude = at.latitude; longitude = at.longitude; time = System.currentTimeMillis() })
        return locator(locationOn = true)
    }

    /** A finger tap on the map where [place] shows. */
    private fun tapMap(map: MapRendererShadow.StandInMap, place: LatLng) {
        val at = map.projection().toScreen(place)
        val window = IntArray(2).also { map.view.getLocationInWindow(it) }
        val time = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            map.view.rootView.dispatchTouchEvent(MotionEvent.obtain(time, time, action, (window[0] + at.x).toFloat(), (window[1] + at.y).toFloat(), 0))
        }
        Ui.settle()
    }

    /** Opens the place search from the search field over the map and types [text]. */
    private fun search(text: String) {
        Ui.tapAround(SEARCH_HINT)
        Ui.type(SEARCH_HINT, text)
    }

    @Test
    fun branchesNearTheDeviceShowOnTheMapAndABranchTappedShowsItsDistanceAndHours() {
        locatorAt(DEVICE)
        // The map centres on the device, and the app keeps on it the branches within its view: Dallas's, not Houston's.
        val map = FromStart.waitFor { MapRendererShadow.shown?.takeIf { it.camera.target == DEVICE && it.hasMarkerAt(DALLAS_BRANCH) && !it.hasMarkerAt(HOUSTON_BRANCH) } }
        tapMap(map, DALLAS_BRANCH)
        see("Branch B01", "500 INDUSTRIAL BLVD", "DALLAS, TX 75207", "1.4 mi away", "OPEN HOURS", "Monday", "7:00 AM - 5:00 PM", "Sunday", "Closed")
    }

    @Test
    fun aTypedPlaceNarrowsTheListToTheBranchesNearIt() {
        locatorAt(DEVICE)
        search("Houst")
        tap("Houston, TX")
        // Houston's branch, at its distance from the device; not Dallas's, by the device, nor Denver's.
        see("77 PORT DR", "HOUSTON, TX 77029", "226.2 mi")
        assertFalse(Ui.texts().any { it in listOf("500 INDUSTRIAL BLVD", "12 MARKET ST") })
    }

    @Test
    fun aPlaceThatMatchesNothingShowsNoResults() {
        locator(locationOn = true)
        search("Zzyzx")
        see("NO RESULTS FOUND", "No branches match your search.")
    }

    @Test
    fun aBranchPickedFromTheListShowsItsCardWhichCallsAndGivesDirections() {
        locatorAt(DEVICE)
        search("752")
        tap("75201, Dallas, TX")
        tap("500 INDUSTRIAL BLVD")
        see("Branch B01", "OPEN HOURS")
        Ui.intents()
        tap("Call")
        val call = nextIntent()
        assertEquals(Intent.ACTION_DIAL, call.action)
        assertEquals("tel:2145550900", call.dataString)
        tap("Get directions")
        // No maps app on the host: the app opens the branch's address on the maps website.
        val directions = nextIntent()
        assertEquals(Intent.ACTION_VIEW, directions.action)
        assertEquals("https://maps.google.com/maps?q=500%20Industrial%20Blvd%20Dallas%2C%20TX%2075207", directions.dataString)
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
