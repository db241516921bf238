package com.elterel.unitedrentals.eam

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.elterel.unitedrentals.main.FromStart
import com.elterel.unitedrentals.main.MainActivity
import com.elterel.unitedrentals.settings.SignedInBackend
import com.elterel.unitedrentals.settings.serveRemoteConfig
import com.elterel.unitedrentals.settings.Ui
import com.elterel.unitedrentals.settings.Ui.gone
import com.elterel.unitedrentals.settings.Ui.see
import com.elterel.unitedrentals.settings.Ui.str
import com.elterel.unitedrentals.settings.Ui.tap
import com.elterel.unitedrentals.settings.Ui.type
import kotlinx.serialization.json.jsonArray
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/**
 * Access PINs (equipment access management) from the app's start: Settings → View PINs, against the backend
 * stand-in's PINs of account 100001.
 */
@RunWith(AndroidJUnit4::class)
class AccessPinsJobsTest {
    @get:Rule
    val backend = SignedInBackend()

    /** The PINs page. EAM is on in the sample remote config; the main screen reads it as it starts. */
    private fun pins(): MainActivity {
        serveRemoteConfig()
        val main = FromStart.main()
        tap("More")
        tap("View PINs")
        see("482913", "Day crew", "731540", "Night crew")
        return main
    }

    private fun machine(id: String) = Ui.rows(backend, "eamEquipment").first { it["equipmentId"].str() == id }

    private fun pin(code: String) = Ui.rows(backend, "eamPins").first { it["pinCode"].str() == code }

    @Test
    fun activePinsAreListedAndSearched() {
        pins()
        type("Search PINs", "Night")
        gone("482913")
        see("731540")
    }

    @Test
    fun aNewPinIsCreated() {
        pins()
        tap("Create a new PIN")
        type("PIN", "555123")
        type("Note", "Weekend crew")
        type("Operator name", "Crew C")
        type("Email", "lee@acme.example")
        type("Mobile phone", "2145550404")
        tap("Save")
        see("555123")
        assertEquals("Weekend crew", pin("555123")["note"].str())
        assertEquals("Crew C", pin("555123")["operatorGroupName"].str())
    }

    @Test
    fun aPinIsEdited() {
        pins()
        tap("482913")
        tap("Edit")
        type("Day crew", "Early crew")
        tap("Save")
        FromStart.waitFor { (pin("482913")["note"].str() == "Early crew").takeIf { it } }
    }

    @Test
    fun aPinIsDeactivatedThenActivatedAgain() {
        val main = pins()
        tap("482913")
        tap("Deactivate PIN")
        tap("Yes, deactivate")
        FromStart.waitFor { (pin("482913")["status"].str() == "D").takeIf { it } }
        see("Inactive")
        // Back to the list, which now offers the inactive PINs.
        main.onBackPressedDispatcher.onBackPressed()
        tap("View inactive PINs")
        see("Inactive PINs", "482913")
        tap("482913")
        tap("Activate PIN")
        FromStart.waitFor { (pin("482913")["status"].str() == "A").takeIf { it } }
    }

    @Test
    fun aPinIsAssignedToEquipment() {
        pins()
        tap("731540")
        tap("Assign equipment")
        tap("Equipment ID: 100890")
        tap("Save")
        // Access management is off for this machine: the app offers to turn it on; the user continues without.
        see("Turn on access management?")
        tap("Continue")
        FromStart.waitFor { machine("100890")["pinCodes"]!!.jsonArray.any { it.str() == "731540" }.takeIf { it } }
        assertEquals("N", machine("100890")["eamState"].str())
    }
}
