package com.elterel.unitedrentals.requestservice

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.elterel.unitedrentals.equipment.EquipmentTabUi
import com.elterel.unitedrentals.main.FromStart
import com.elterel.unitedrentals.main.MainActivity
import com.elterel.unitedrentals.settings.SignedInBackend
import com.elterel.unitedrentals.settings.serveRemoteConfig
import com.elterel.unitedrentals.settings.Ui
import com.elterel.unitedrentals.settings.Ui.nextIntent
import com.elterel.unitedrentals.settings.Ui.see
import com.elterel.unitedrentals.settings.Ui.str
import com.elterel.unitedrentals.settings.Ui.tap
import com.elterel.unitedrentals.settings.Ui.texts
import com.elterel.unitedrentals.settings.Ui.type
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Service requests from the app's start: the Equipment tab, the quick-actions sheet of a rental's line of the list,
 * then its "Request service" / "View service request" action, against the backend stand-in.
 */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h2400dp")
class RequestServiceJobsTest {
    @get:Rule
    val backend = SignedInBackend()

    /**
     * Set only by rental, so each test must call rental before anything that uses main.
     */
    private lateinit var main: MainActivity

    /**
     * With service requests on as remote config delivers them: the quick-actions sheet of the list's line showing
     * [line] ([last]: the lower of two lines of that name), then its [action].
     */
    private fun rental(line: String, action: String, last: Boolean = false) {
        // Remote config is served before the tab opens, so the app reads service requests as on.
        serveRemoteConfig()
        main = EquipmentTabUi.equipmentTab()
        EquipmentTabUi.quickActionsOf(line, last)
        tap(action)
    }

    @Test
    fun aServiceRequestIsMadeInTwoStepsAndSubmitted() {
        rental("Scissor lift 19 ft electric", "Request service", last = true)
        see("WHAT IS THE ISSUE?")
        tap("Equipment issue")
        tap("Flat tire")
        Ui.typeIn(0, "Front left tire is flat")
        tap("Next")
        // Step 2 opens with the signed-in user listed as a contact and no on-site contact chosen.
        see("Step 2 of 2", "Jane Miller (You)", "No contact selected")
        tap("Select an on-site contact")
        tap("Tom Reed")
        see("Step 2 of 2", "Tom Reed")
        tap("Submit")
        // The confirmation shows the number the backend gave the stored request.
        val number = FromStart.waitFor { texts().firstOrNull { it.startsWith("Service request #") } }.removePrefix("Service request #")
        // Finds the stored row by the number the confirmation shows, then checks the issue code of
        // the chosen issue, the rental's equipment id and the chosen contact's first name.
        val request = Ui.rows(backend, "serviceRequests").first { it["phoneLogNumber"].str() == number }
        assertEquals("02", request["issueCode"].str())
        assertEquals("100234", request["equipmentId"].str())
        assertEquals("Tom", request["eqpLocContactFirstName"].str())
    }

    @Test
    fun aPhotoFromTheGalleryIsSentWithTheRequest() {
        rental("Scissor lift 19 ft electric", "Request service", last = true)
        see("WHAT IS THE ISSUE?")
        tap("Equipment issue")
        tap("Flat tire")
        Ui.typeIn(0, "Front left tire is flat")
        Ui.intents()
        tap("Add photos")
        tap("Choose from gallery")
        // The gallery is the host's: the app's picker request is answered with one picture.
        val picker = nextIntent()
        assertEquals(Intent.ACTION_GET_CONTENT, picker.action)
        // Writes a real 40 by 30 PNG to the cache directory, so the app can open the file URI it
        // gets back.
        val photo = File(ApplicationProvider.getApplicationContext<Application>().cacheDir, "tire.png")
        photo.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The result reaches the main activity as the answer to the picker intent it started.
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        // The photo counts as attached once its unselect control appears.
        FromStart.waitFor { Ui.nodes().firstOrNull { "Unselect photo" in it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() } }
        tap("Next")
        tap("Select an on-site contact")
        tap("Tom Reed")
        tap("Submit")
        val number = FromStart.waitFor { texts().firstOrNull { it.startsWith("Service request #") } }.removePrefix("Service request #")
        assertTrue(Ui.rows(backend, "serviceRequests").any { it["phoneLogNumber"].str() == number })
        // Exactly one upload is stored, for the one photo picked.
        assertEquals(1, (Ui.field(backend, "uploads") as Map<*, *>).size)
    }

    @Test
    fun aSubmittedServiceRequestIsViewedSharedAndItsBranchCalled() {
        // This line's quick actions offer viewing, and the request it shows carries the number
        // SR900.
        rental("Mini excavator 8000 lb", "View service request")
        see("Service request #SR900")
        tap("Call branch")
        // Calling the branch starts a dial intent and sharing starts a chooser; the test checks
        // only each intent's action and follows neither further.
        assertEquals(Intent.ACTION_DIAL, nextIntent().action)
        tap("Share")
        assertEquals(Intent.ACTION_CHOOSER, nextIntent().action)
    }
}
