package com.elterel.unitedrentals.equipment

import android.content.Intent
import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.elterel.unitedrentals.equipment.EquipmentTabUi.click
import com.elterel.unitedrentals.equipment.EquipmentTabUi.equipmentTab
import com.elterel.unitedrentals.equipment.EquipmentTabUi.nodes
import com.elterel.unitedrentals.equipment.EquipmentTabUi.until
import com.elterel.unitedrentals.equipment.EquipmentTabUi.windows
import com.elterel.unitedrentals.equipment.quickactionsscreen.QuickActionsViewModel
import com.elterel.unitedrentals.main.FromStart
import com.elterel.unitedrentals.main.MainActivity
import com.elterel.unitedrentals.settings.SignedInBackend
import com.elterel.unitedrentals.equipment.EquipmentTabUi.texts as shownTexts
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The quick-actions sheet of one line of the equipment list, from the app's start (one launch per class: each gets its own JVM). */
abstract class QuickActionsFromStart {
    @get:Rule
    open val backend = SignedInBackend()

    protected lateinit var main: MainActivity

    protected fun navController(): NavHostController {
        val field = MainActivity::class.java.getDeclaredField("newNavController").apply { isAccessible = true }
        @Suppress("UNCHECKED_CAST")
        return (field.get(main) as MutableState<NavHostController?>).value!!
    }

    /** Opens the sheet from the QUICK ACTIONS button of the list line showing [name]. */
    protected fun quickActionsOf(name: String) {
        main = equipmentTab()
        EquipmentTabUi.quickActionsOf(name)
    }

    /** What the sheet's view model holds and what each window shows (for a failure's message). */
    protected fun sheetState(): String = runCatching {
        val store = navController().currentBackStackEntry!!.viewModelStore
        store.keys().mapNotNull { store[it] as? QuickActionsViewModel }.joinToString { "${it.quickActionViewData.value} / ${it.uiState.value}" }
    }.getOrElse { it.toString() } + "\n" + windows()

    protected fun see(vararg wanted: String) = runCatching {
        until("showing ${wanted.toList()}") { shownTexts().map { it.lowercase() }.containsAll(wanted.map { it.lowercase() }) }
    }.getOrElse { throw AssertionError("${it.message}; sheet: ${sheetState()}") }

    /** Taps the sheet's action labelled [label] (shown in any letter case). */
    protected fun action(label: String) {
        see(label)
        click(nodes().last { with(EquipmentTabUi) { it.texts().any { t -> t.equals(label, ignoreCase = true) } } })
    }
}

@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h2400dp")
class EquipmentQuickActionsFromStartTest : QuickActionsFromStart() {
    @Test
    fun sheetOffersTheRentalsActions() {
        quickActionsOf("Mini excavator 8000 lb")
        see("What would you like to do?", "Extend rental", "Rent another", "Contract", "Call branch", "Directions to branch")
    }
}

@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h2400dp")
class ReservationQuickActionsFromStartTest : QuickActionsFromStart() {
    @Test
    fun reservationSheetSaysWhichActionsWaitForTheRentalToBegin() {
        quickActionsOf("Plate compactor")
        see("Available actions for this reservation", "Unavailable actions", "These actions are not available for this item")
        // Service requests are off without remote config, so the unavailable list leaves them out.
        assertEquals(emptyList<String>(), shownTexts().filter { it.contains("Request service", ignoreCase = true) })
    }
}

@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h2400dp")
class QuickActionCallBranchFromStartTest : QuickActionsFromStart() {
    /** The next activity the app starts with [action] (a permission prompt the app asked for earlier is passed over). */
    private fun started(action: String): Intent = FromStart.waitFor {
        generateSequence { shadowOf(EquipmentTabUi.app).nextStartedActivity }.firstOrNull { it.action == action }
    }

    @Test
    fun callsTheBranchAndShowsTheWayThere() {
        quickActionsOf("Mini excavator 8000 lb")
        action("Call branch")
        assertEquals("tel", started(Intent.ACTION_DIAL).data?.scheme)
        action("Directions to branch")
        // No maps app on this host: the app opens the branch's address in the browser's maps.
        val directions = started(Intent.ACTION_VIEW).data!!
        assertEquals("maps.google.com", directions.host)
        assertEquals("500 Industrial Blvd", directions.getQueryParameter("q")?.trim())
    }
}
