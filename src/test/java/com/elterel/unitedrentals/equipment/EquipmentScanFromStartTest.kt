/*
 * Opens the scanner from the equipment tab's top bar on a signed-in account. Without camera
 * access, it must still show its camera prompt and lead on to the scan history.
 */
package com.elterel.unitedrentals.equipment

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.elterel.unitedrentals.equipment.EquipmentTabUi.click
import com.elterel.unitedrentals.equipment.EquipmentTabUi.equipmentTab
import com.elterel.unitedrentals.equipment.EquipmentTabUi.nodes
import com.elterel.unitedrentals.equipment.EquipmentTabUi.see
import com.elterel.unitedrentals.equipment.EquipmentTabUi.tap
import com.elterel.unitedrentals.settings.SignedInBackend
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** The equipment-id scanner (OCR screen) from the app's start. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h2400dp")
class EquipmentScanFromStartTest {
    @get:Rule
    val backend = SignedInBackend()

    @Test
    fun scanScreenOpensWithoutCameraAndShowsTheScanHistory() {
        equipmentTab()
        // The scanner icon: the rightmost unlabelled icon of the top bar.
        val top = nodes().filter { it.config.getOrNull(SemanticsProperties.ContentDescription) == listOf("") && it.boundsInWindow.top < 200f }
        click(top.maxBy { it.boundsInWindow.left })
        // Both lines of the prompt must show before the history control is tapped.
        see("Please enable the camera", "Camera access is needed to scan equipment IDs.")
        tap("history")
        // The history is reached from the prompt, with no camera and no scan made.
        see("Recent scans")
    }
}
