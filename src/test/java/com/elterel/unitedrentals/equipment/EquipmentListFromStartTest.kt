package com.elterel.unitedrentals.equipment

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.elterel.unitedrentals.equipment.EquipmentTabUi.equipmentTab
import com.elterel.unitedrentals.equipment.EquipmentTabUi.pullDown
import com.elterel.unitedrentals.equipment.EquipmentTabUi.row
import com.elterel.unitedrentals.equipment.EquipmentTabUi.search
import com.elterel.unitedrentals.equipment.EquipmentTabUi.see
import com.elterel.unitedrentals.equipment.EquipmentTabUi.tap
import com.elterel.unitedrentals.equipment.EquipmentTabUi.tapStartingWith
import com.elterel.unitedrentals.equipment.EquipmentTabUi.texts
import com.elterel.unitedrentals.equipment.EquipmentTabUi.until
import com.elterel.unitedrentals.settings.SignedInBackend
import kotlinx.serialization.json.JsonPrimitive
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** The equipment list from the app's start: the bottom bar's Equipment tab, then what a user taps (one launch per class). */
abstract class EquipmentListFromStart {
    @get:Rule
    val backend = SignedInBackend()
}

@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h2400dp")
class EquipmentListFromStartTest : EquipmentListFromStart() {
    @Test
    fun browsesRentalsAndReservationsRefreshesAndSearches() {
        val main = equipmentTab()
        see("Mini excavator 8000 lb", "Light tower 4000W", "Plate compactor", "Scissor lift 19 ft electric", "TOWER SITE", "BRIDGE REPAIR")

        // Another device renames the reservation's item on the server; pulling the list down shows it.
        row(backend.backend, "transactions", "3002_1")["catClassDesc"] = JsonPrimitive("Plate compactor 20 in")
        pullDown(main, "TOWER SITE")
        see("Plate compactor 20 in")

        search("excavator")
        until("search keeps the excavator only") { texts().let { "Mini excavator 8000 lb" in it && "Light tower 4000W" !in it } }
    }
}

@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h2400dp")
class EquipmentFiltersFromStartTest : EquipmentListFromStart() {
    @Test
    fun filtersByEachCategoryAndClears() {
        equipmentTab()
        // filter to open, value to pick, a line it keeps, a line it drops
        listOf(
            listOf("Contract ID", "2002", "Mini excavator 8000 lb", "Light tower 4000W"),
            listOf("Status", "On rent", "Mini excavator 8000 lb", "Plate compactor"),
            listOf("Equipment name", "Light tower 4000W", "Light tower 4000W", "Mini excavator 8000 lb"),
            listOf("Jobsite", "Bridge Repair", "Plate compactor", "Light tower 4000W"),
            listOf("Purchase order", "PO-2002", "Mini excavator 8000 lb", "Light tower 4000W"),
            listOf("Ordered by", "Jane Miller", "Light tower 4000W", "Mini excavator 8000 lb"),
        ).forEach { (filter, value, kept, dropped) ->
            tapStartingWith(filter)
            until("$filter screen") { "CLEAR" in texts() && "QUICK ACTIONS" !in texts() }
            tap(value)
            // A user's taps on the apply button are more than the button guard's half second apart.
            ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS)
            tapStartingWith("VIEW ")
            see(kept)
            if (filter != "Ordered by") until("$filter=$value drops $dropped") { dropped !in texts() }
            // Cleared on the filter's own screen, the list shows everything again.
            tapStartingWith(filter)
            tap("CLEAR")
            ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS)
            tapStartingWith("VIEW ")
            see("Light tower 4000W", "Mini excavator 8000 lb")
        }
    }
}

@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h2400dp")
class EquipmentNoResultsFromStartTest : EquipmentListFromStart() {
    @Test
    fun searchWithoutMatchesSaysSoAndClearsBackToTheList() {
        equipmentTab()
        search("bulldozer")
        see("No results found")
        tap("Clear all")
        see("Mini excavator 8000 lb", "Light tower 4000W")
    }
}
