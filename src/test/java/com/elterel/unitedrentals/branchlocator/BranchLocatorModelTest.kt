package com.elterel.unitedrentals.branchlocator

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.elterel.unitedrentals.branchlocator.providers.BranchLocatorTextProvider
import com.elterel.unitedrentals.branchlocator.viewmodels.BranchLocatorModel
import com.elterel.unitedrentals.settings.SignedInBackend
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/** The branch locator's map markers: the branches of the signed-in user's region, from the backend stand-in. */
@RunWith(AndroidJUnit4::class)
class BranchLocatorModelTest {
    @get:Rule val backend = SignedInBackend()

    @Test
    fun loadsTheRegionsBranchesAsMapMarkers() = runBlocking {
        // Built as the app's presenter module builds them.
        val model = with(backend.koin) { BranchLocatorModel(get(), BranchLocatorTextProvider(get())) }

        val markers = model.getAllBranchMapMakerListItem().getOrThrow()

        assertEquals(listOf("B01", "B02", "B03"), markers.map { it.branchId })
        val dallas = markers.first()
        assertEquals("Dallas, TX 75207", dallas.cityState)
        assertEquals(32.79, dallas.position.latitude, 1e-6)
        // Sunday is "Closed" in the data; weekday hours come formatted by the shared layer.
        assertEquals("Closed", dallas.sundayOpeningHours)
    }
}
