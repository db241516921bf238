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
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlinx.serialization.json.JsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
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
        // The remote control is offered to the users a remote config lists, as it would deliver the list.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("light_tower_emails" to "[\"jane@acme.example\"]"))
            .let { task -> FromStart.waitFor { task.takeIf { it.isComplete } } }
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
