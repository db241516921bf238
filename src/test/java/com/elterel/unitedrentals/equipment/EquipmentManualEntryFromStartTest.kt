/*
 * Drives the scanner's manual-entry path from the app's start. The enterManually helper opens the
 * scanner from the equipment tab, answers the gallery picker with a 320 by 240 PNG written to the
 * cache dir, and then types an id into the manual-entry dialog. The two tests share that helper
 * and differ only in the id typed and in what they expect after Submit. The class's config
 * installs the text recognizer shadow for the scan.
 */
package com.elterel.unitedrentals.equipment

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.elterel.unitedrentals.equipment.EquipmentTabUi.app
import com.elterel.unitedrentals.equipment.EquipmentTabUi.click
import com.elterel.unitedrentals.equipment.EquipmentTabUi.equipmentTab
import com.elterel.unitedrentals.equipment.EquipmentTabUi.next
import com.elterel.unitedrentals.equipment.EquipmentTabUi.nodes
import com.elterel.unitedrentals.equipment.EquipmentTabUi.search
import com.elterel.unitedrentals.equipment.EquipmentTabUi.see
import com.elterel.unitedrentals.equipment.EquipmentTabUi.tap
import com.elterel.unitedrentals.equipment.EquipmentTabUi.until
import com.elterel.unitedrentals.ocr.TextRecognizerEngineShadow
import com.elterel.unitedrentals.settings.SignedInBackend
import java.io.File
import java.util.concurrent.TimeUnit
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/** The equipment-id scanner from the app's start: a gallery photo in which nothing is read, then manual entry. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h2400dp", shadows = [TextRecognizerEngineShadow::class])
class EquipmentManualEntryFromStartTest {
    @get:Rule
    val backend = SignedInBackend()

    /** Scans a gallery photo (the host's gallery answers the picker), finds nothing and opens manual entry. */
    private fun enterManually(equipmentId: String) {
        val main = equipmentTab()
        // Candidates are nodes whose content description is a single empty string and whose top
        // edge lies above 200 px in the window. The rightmost of them is the one clicked.
        val top = nodes().filter { it.config.getOrNull(SemanticsProperties.ContentDescription) == listOf("") && it.boundsInWindow.top < 200f }
        click(top.maxBy { it.boundsInWindow.left })
        see("Please enable the camera")
        // The gallery control is tapped from the camera prompt itself. next() then gives the
        // intent the app started, which receiveResult needs in order to route the answer back.
        tap("content")
        val picker = next()
        val photo = File(app.cacheDir, "plate.png")
        // The bitmap is never drawn on. PNG is lossless, so the quality of 100 has no effect, and
        // the file only has to exist for the file: Uri below.
        photo.outputStream().use { Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // Answers the picker as a gallery would, with RESULT_OK and the photo's Uri as data. The
        // result goes to the main activity that started the picker.
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        see("No equipment found", "We couldn't match an equipment ID on your account. Try again or enter the ID manually.")
        // Without this pause, the tap below would land within 500 ms of the previous one and be
        // dropped.
        guard()
        tap("Enter manually")
        see("Enter equipment ID")
        // The id goes into the dialog's field through the same helper the list's search uses.
        search(equipmentId)
        guard()
        tap("Submit")
    }

    /** Past the app's 500 ms double-click guard. */
    private fun guard() = ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS)

    @Test
    fun anIdOfTheAccountEnteredManuallyOpensItsRental() {
        // 100234 belongs to the signed-in account, so Submit leads on to the rental, whose
        // contract is 2001.
        enterManually("100234")
        see("Equipment ID: 100234", "Contract ID: 2001")
    }

    @Test
    fun anIdNotOnTheAccountSaysNothingMatches() {
        enterManually("101111")
        // Passes only once the entry dialog has closed and the not-found dialog's Enter manually
        // button is back. Both sides are lowercased, so letter case does not matter.
        until("the not-found dialog shows again") { EquipmentTabUi.texts().map { it.lowercase() }.let { "enter equipment id" !in it && "enter manually" in it } }
    }
}
