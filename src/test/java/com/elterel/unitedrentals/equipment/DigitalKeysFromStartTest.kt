package com.elterel.unitedrentals.equipment

import android.Manifest
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.elterel.unitedrentals.data.cache.LocalStore
import com.elterel.unitedrentals.equipment.EquipmentTabUi.app
import com.elterel.unitedrentals.equipment.EquipmentTabUi.equipmentTab
import com.elterel.unitedrentals.equipment.EquipmentTabUi.see
import com.elterel.unitedrentals.equipment.EquipmentTabUi.slide
import com.elterel.unitedrentals.equipment.EquipmentTabUi.tap
import com.elterel.unitedrentals.settings.SignedInBackend
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Nearby digital keys from the app's start, through the mock SDK the app binds. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h2400dp")
class DigitalKeysFromStartTest {
    @get:Rule
    val backend = SignedInBackend()

    private fun nearby() {
        // The developer option that turns the bound mock SDK on, and the Bluetooth grant the scan asks for.
        backend.koin.get<LocalStore>().isDigitalKeysMockEnabled = true
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.ACCESS_FINE_LOCATION)
        equipmentTab()
        tap("Scan for nearby digital keys")
    }

    @Test
    fun nearbyDigitalKeysListTheAccountsEquipmentFromTheMockSdk() {
        nearby()
        see("Nearby equipment", "Scanning for nearby equipment…")
        // The SIM-active scissor lift has a key; the other machines answer with their PIN only.
        see("Scissor lift 19 ft electric", "SN100234", "Digital key", "Mini excavator 8000 lb", "SN100890", "PIN only")
    }

    @Test
    fun keyIsUnlockedAndLockedAgainWithTheQuickActionsSlider() {
        nearby()
        tap("Scissor lift 19 ft electric")
        see("Equipment access", "Digital key", "Slide to unlock")
        slide("Slide to unlock")
        see("Slide to lock")
        // Unlocked, the slider's thumb waits at its end: locking slides it back.
        slide("Slide to lock", back = true)
        see("Slide to unlock")
    }
}
