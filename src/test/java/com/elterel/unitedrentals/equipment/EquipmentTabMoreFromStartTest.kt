package com.elterel.unitedrentals.equipment

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.elterel.unitedrentals.equipment.EquipmentTabUi.equipmentTab
import com.elterel.unitedrentals.equipment.EquipmentTabUi.row
import com.elterel.unitedrentals.equipment.EquipmentTabUi.slide
import com.elterel.unitedrentals.equipment.EquipmentTabUi.tap
import com.elterel.unitedrentals.equipment.EquipmentTabUi.until
import com.elterel.unitedrentals.main.FromStart
import com.elterel.unitedrentals.settings.SignedInBackend
import com.elterel.unitedrentals.settings.serveRemoteConfig
import kotlinx.serialization.json.JsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** More jobs of the equipment tab's quick-actions sheet, from the app's start. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h2400dp")
class EquipmentTabMoreFromStartTest : QuickActionsFromStart() {
    /** The next activity the app starts with [action] (a permission prompt the app asked for earlier is passed over). */
    private fun started(action: String): Intent = FromStart.waitFor {
        generateSequence { shadowOf(EquipmentTabUi.app).nextStartedActivity }.firstOrNull { it.action == action }
    }

    @Test
    fun lightTowerIsSwitchedOffFromItsRemoteControl() {
        // The remote control is offered to the users the remote config lists (the sample's list has them all).
        serveRemoteConfig()
        quickActionsOf("Light tower 4000W")
        action("Control light tower")
        see("Terms of use", "Accept")
        tap("Accept")
        // The sample light tower reports in auto mode with its lights on.
        see("Light tower remote control", "Controller mode", "Auto", "Light status", "On", "Slide to turn off")
        slide("Slide to turn off", back = true)
        see("Off", "Slide to turn on")
        assertEquals("OFF", (row(backend.backend, "telematics", "SIM2", key = "_simId")["lightStatus"] as JsonPrimitive).content.uppercase())
    }

    @Test
    fun lightTowerIsSwitchedOnAgainFromItsRemoteControl() {
        serveRemoteConfig()
        quickActionsOf("Light tower 4000W")
        action("Control light tower")
        tap("Accept")
        slide("Slide to turn off", back = true)
        see("Off", "Slide to turn on")
        // The controller stays in auto mode (the screen only shows it), so the lights can be turned on again.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS)
        slide("Slide to turn on")
        see("Auto", "On", "Slide to turn off")
        val tower = row(backend.backend, "telematics", "SIM2", key = "_simId")
        assertEquals("ON", (tower["lightStatus"] as JsonPrimitive).content.uppercase())
        assertEquals("AUTO", (tower["controlPanelMode"] as JsonPrimitive).content.uppercase())
    }

    @Test
    fun rentAnotherCallsTheBranchOfAnItemNotOfferedOnline() {
        quickActionsOf("Mini excavator 8000 lb")
        action("Rent another")
        assertEquals("tel", started(Intent.ACTION_DIAL).data?.scheme)
    }

    @Test
    fun vehicleRegistrationIsShownFromItsTiffScanAndShared() {
        quickActionsOf("Light tower 4000W")
        action("Registration")
        // The share icon shows once the document's page is decoded.
        see("Registration")
        until("the decoded registration") { EquipmentTabUi.nodes().any { "Share" in it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() } }
        // A user's tap on the share icon comes more than the button guard's half second after the document's.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS)
        tap("Share")
        @Suppress("DEPRECATION") val send = started(Intent.ACTION_CHOOSER).getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        @Suppress("DEPRECATION") assertNotNull(send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))
    }

    @Test
    fun vehicleInsuranceCardIsShownFromItsPdf() {
        quickActionsOf("Mini excavator 8000 lb")
        action("Insurance card")
        see("Insurance card")
        until("the rendered insurance card") { EquipmentTabUi.nodes().any { "Share" in it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() } }
    }
}

/** The light tower's remote control for a user the account does not let control it ("LC"), from the app's start. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h2400dp")
class LightTowerNoPermissionFromStartTest : QuickActionsFromStart() {
    override val backend = SignedInBackend(email = "rita@acme.example", password = "Restrict1", account = "100001")

    @Test
    fun userWithoutLightControlSeesTheNoPermissionState() {
        serveRemoteConfig()
        quickActionsOf("Light tower 4000W")
        action("Control light tower")
        // No terms to accept: the notice (with the support address to write to) and a slider that does nothing.
        see("Light tower remote control", "Remote operation is not enabled", "Slide to turn on")
        assertTrue(EquipmentTabUi.texts().any { it.startsWith("You don't have permission to control this light tower.") })
        assertFalse("Accept" in EquipmentTabUi.texts())
    }
}

/** The equipment tab of an account without equipment, from the app's start. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h2400dp")
class EquipmentEmptyAccountFromStartTest {
    @get:Rule
    val backend = SignedInBackend(email = "sam@dune.example", password = "Dune12345", account = "100004")

    @Test
    fun accountWithoutEquipmentShowsTheEmptyState() {
        equipmentTab(loaded = "Nothing here")
        EquipmentTabUi.see("Pull to refresh", "Nothing to show yet", "Rent equipment", "Switch rental account")
    }
}
