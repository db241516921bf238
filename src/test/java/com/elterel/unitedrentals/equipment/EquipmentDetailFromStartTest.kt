/*
 * Drives the app under Robolectric from MainActivity through the Equipment tab into the rental and
 * reservation detail screens, on a signed-in backend, and checks both the texts shown and the rows
 * the backend keeps. Each test first opens a detail screen with rental() or open(), which stores
 * the activity in main. It then taps controls by their text through DetailUi and FromStart, and
 * advances the main looper after each step so the next tap lands past the app's click guard.
 * Backend rows are read and changed directly through reflection on the server's tables, so a test
 * can check a saved value or alter a row partway through a flow. Shared text is read from the
 * activities the application shadow records as started.
 */
package com.elterel.unitedrentals.equipment

import android.app.Application
import android.content.Intent
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.elterel.unitedrentals.equipment.EquipmentTabUi.nodes
import com.elterel.unitedrentals.equipment.EquipmentTabUi.texts
import com.elterel.unitedrentals.equipment.EquipmentTabUi.until
import com.elterel.unitedrentals.main.FromStart
import com.elterel.unitedrentals.main.MainActivity
import com.elterel.unitedrentals.settings.SignedInBackend
import com.elterel.unitedrentals.settings.serveRemoteConfig
import com.google.android.material.datepicker.DateSelector
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.timepicker.MaterialTimePicker
import java.util.concurrent.TimeUnit
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.threeten.bp.LocalDate
import org.threeten.bp.ZoneOffset
import stubs.backend.BackendServer

/**
 * Jobs of the rental and reservation detail screens, from the app's start: the main screen, the Equipment tab, the
 * list's line of the rental or reservation, then what a user taps on the detail screens and the quick-actions sheet.
 */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h2400dp")
class EquipmentDetailFromStartTest {
    /**
     * The rule signs in and runs the backend; its backend property is the server whose private
     * tables rows() reads and writes.
     */
    @get:Rule
    val backend = SignedInBackend()

    /**
     * This is a getter, so the application context is looked up again on each read.
     */
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    /**
     * open() sets this. back() and the picker lookups use its back dispatcher and fragment
     * manager, so calling them before a detail screen is open throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var main: MainActivity

    /** The detail screen of the list's line showing [line] ([last]: the lower of two lines of that name), once it
     *  shows [loaded]. */
    private fun open(line: String, loaded: String, last: Boolean = false): MainActivity =
        DetailUi.detailOf(line, loaded, last).also { main = it }

    /** The detail screen of rental 2001 (its scissor lift, listed below reservation 3001 of the same machine) or of
     *  [line], once the reload the main screen's first download sets off has settled. */
    private fun rental(line: String = "Scissor lift 19 ft electric", last: Boolean = line == "Scissor lift 19 ft electric"): MainActivity =
        open(line, "RENTAL DETAILS", last).also {
            // Idling 1.5 s lets the reload posted by the first download run before any check is
            // made.
            ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS)
            // Waits until the header shows and no text starts with "Fetching", so later taps do
            // not land on a screen that is about to be replaced.
            until("the rental settles") { texts().let { t -> "RENTAL DETAILS" in t && t.none { it.startsWith("Fetching") } } }
        }

    @Test
    fun rentalDetailShowsStatusItemDetailsAndSharesTheDeliveryHistory() {
        rental()
        see("Equipment ID: 100234", "Contract ID: 2001", "Purchase order: PO-1001", "Quantity on rent: 1", "DELIVERY HISTORY")
        tap("Share")
        // shared() takes the next started share intent; the equipment id must appear in its text.
        assertTrue(shared().contains("100234"))

        // The header opens the item's own details. back() returns to the rental so the delivery
        // history row can be tapped.
        tap("RENTAL DETAILS")
        see("SN100234", "2021")
        back()
        tap("DELIVERY HISTORY")
        see("Delivery history")
        tap("Share")
        assertTrue(shared().contains("Equipment ID: 100234"))
    }

    @Test
    fun contractDetailsShowTheContractAndItsRates() {
        rental()
        tap("Contract ID: 2001")
        see("2001 OPEN", "VIEW CONTRACT PDF", "PO-1001", "$150.00", "Jane Miller")
        // press matches a whole text regardless of letter case, so "VIEW" does not pick "VIEW
        // CONTRACT PDF" by its text.
        tap("VIEW")
        see("Rate calendar")
    }

    @Test
    fun purchaseOrderIsEditedInTheAccountsFormatAndSaved() {
        rental()
        tap("Contract ID: 2001")
        tap("EDIT")
        see("Edit PO")
        // setText types into the first text field on screen. "12" does not fit the account's PO
        // format, so an error shows and nothing is saved.
        setText("12")
        tap("SAVE")
        see("This purchase order number is not valid.")
        setText("PO-4321")
        tap("SAVE")
        // Polls the backend row whose id is 2001_1 until its po field holds the new value.
        until("the backend keeps the new PO") { row("transactions", "2001_1")["po"] == JsonPrimitive("PO-4321") }
    }

    @Test
    fun accountingCodesShowTheContractsAllocations() {
        rental()
        tap("ACCOUNTING CODES")
        tap("2 allocations")
        see("Concrete", "Steel")
    }

    @Test
    fun accountingCodesShowNoDataForAContractWithoutAllocations() {
        // This is a different rental line, whose contract has no allocations.
        rental("Mini excavator 8000 lb")
        tap("ACCOUNTING CODES")
        see("NO ACCOUNTING CODES", "There are no accounting codes allocated to this contract.")
    }

    @Test
    fun rateCalendarShowsDailyRatesToTheEndDate() {
        rental()
        tap("VIEW RATE CALENDAR")
        see("Rate calendar", "$150.00 /Day", "$600.00 /Week", "$1,800.00 /Month", "Current end date")
        // The rate labels read "$150.00 /Day", so an exact "$150.00" shown twice or more comes
        // from the calendar's own days.
        assertTrue(texts().count { it == "$150.00" } >= 2)
    }

    @Test
    fun telematicsHoursUsedAndAlertsOfTheMachine() {
        rental()
        // last = true picks the lowest control labelled Telematics.
        tapAt("Telematics", last = true)
        // Accepts the reading with or without a thousands separator.
        until("telematics readings") { texts().any { it.contains("1523.4") || it.contains("1,523.4") } }
        back()
        tap("HOURS USED")
        see("Hours used", "24 hrs", "No more dates to view")
        back()
        tap("EQUIPMENT ALERTS")
        see("Equipment Alerts")
        until("the low battery alert") { texts().any { it.equals("Low battery", ignoreCase = true) } }
    }

    @Test
    fun reservationIsShownAndVerifiedToConfirmation() {
        serveRemoteConfig()
        // Without last, the first scissor lift line is taken, which is the reservation.
        open("Scissor lift 19 ft electric", "Reservation number:")
        see("Reservation number:", "3001", "VERIFY RESERVATION")
        tap("VERIFY RESERVATION")
        see("Verify Reservation #3001")
        // The verify page's own button has the same label as the one that opened the page.
        tap("VERIFY RESERVATION")
        see("YOUR RESERVATION IS VERIFIED")
        // Polls the confirmations table until a row names transaction 3001.
        until("the backend keeps the confirmation") { rows("confirmations").any { it["transId"] == JsonPrimitive("3001") } }
    }

    /**
     * Extends the rental from its quick actions: a new return date and time, then UPDATE CONTRACT; the backend
     * keeps the new end. The confirmation screen is asserted in EquipmentDetailMoreFromStartTest.
     */
    @Test
    fun rentalIsExtendedInTheBackend() {
        rental()
        quickAction("Extend rental")
        see("Schedule extension")
        val newEnd = LocalDate.now().plusDays(8)
        tapStartingWith("SELECT DATE")
        // The date picker is found by its fragment tag once it has been added.
        val datePicker = FromStart.waitFor { main.supportFragmentManager.findFragmentByTag("ExtendEquipmentScreen") as? MaterialDatePicker<*> }
        // dateSelector is a private field of the picker. The selection is given as epoch
        // milliseconds at UTC midnight, the form MaterialDatePicker keeps its dates in.
        @Suppress("UNCHECKED_CAST")
        (MaterialDatePicker::class.java.getDeclaredField("dateSelector").apply { isAccessible = true }.get(datePicker) as DateSelector<Long>)
            .select(newEnd.atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli())
        // The date is committed only when the picker's confirm button is pressed.
        confirm(datePicker, com.google.android.material.R.id.confirm_button)
        tapStartingWith("SELECT TIME")
        // The time picker is found by its type rather than by a tag, and its preset time is
        // accepted as it stands.
        val timePicker = FromStart.waitFor { main.supportFragmentManager.fragments.filterIsInstance<MaterialTimePicker>().firstOrNull() }
        confirm(timePicker, com.google.android.material.R.id.material_timepicker_ok_button)
        // The new return date must show in M/d/yy form before the contract is updated.
        see(newEnd.format(org.threeten.bp.format.DateTimeFormatter.ofPattern("M/d/yy")))
        tapStartingWith("UPDATE CONTRACT")
        // LocalDate.toString gives yyyy-MM-dd, which must appear in the row's stored return date
        // and time.
        until("the backend keeps the new end") { row("transactions", "2001_1")["returnDateTime"].toString().contains(newEnd.toString()) }
    }

    @Test
    fun pickupIsRequestedThroughEveryStepToConfirmation() {
        rental()
        requestPickupToSubmit()
        tapStartingWith("Submit pickup")
        until("the confirmation") { texts().any { it.startsWith("Confirmation #") } }
        // The backend keeps the pending quantity as the string "1".
        until("the backend keeps the pickup") { row("transactions", "2001_1")["quantityPendingPickup"] == JsonPrimitive("1") }
    }

    @Test
    fun pickupAlreadyRequestedElsewhereIsShown() {
        rental()
        requestPickupToSubmit()
        // Another device asks for the same pickup first.
        row("transactions", "2001_1")["quantityPendingPickup"] = JsonPrimitive("1")
        tapStartingWith("Submit pickup")
        // The app must report the existing request instead of sending a second one.
        see("Pickup already requested")
    }

    @Test
    fun onSiteContactIsChosenAndADuplicateIsDetected() {
        rental()
        quickAction("Request pickup")
        see("Select the items to pick up", "Equipment ID: 100234")
        tapStartingWith("NEXT")
        tapStartingWith("NEXT")
        tapStartingWith("Select an on-site contact")
        see("Tom Reed", "Ana Cruz")
        tap("ENTER A NEW CONTACT")
        see("First name")
        // The fields are filled by index in on-screen order: first name, last name, phone, email.
        // The email matches an existing contact, so adding it is refused as a duplicate.
        listOf("Tom", "Reed", "2145550399", "tom@acme.example").forEachIndexed { i, v -> DetailUi.type(i, v) }
        tapStartingWith("Add contact")
        see("Duplicate contact", "A contact with this email already exists.")
    }

    /**
     * Stops just before submitting, so each pickup test can choose what happens next.
     */
    private fun requestPickupToSubmit() {
        quickAction("Request pickup")
        // The rental's own item comes selected.
        see("Select the items to pick up", "Equipment ID: 100234")
        // The first NEXT and the one after it pass two steps with their preset choices.
        tapStartingWith("NEXT")
        tapStartingWith("NEXT")
        tapStartingWith("Select an on-site contact")
        tap("Tom Reed")
    }

    /**
     * The first idle lets the dialog appear. waitFor polls until the button view exists, and the
     * last idle lets the picked value reach the screen.
     */
    private fun confirm(dialog: DialogFragment, button: Int) {
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS)
        FromStart.press(FromStart.waitFor { dialog.dialog?.findViewById<View>(button) })
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS)
    }

    // ---- helpers -------------------------------------------------------------------------------------------

    @Suppress("UNCHECKED_CAST")
    private fun rows(table: String): List<MutableMap<String, JsonElement>> {
        // Reflection on the private tables field gives the server's own mutable rows, so a write
        // here changes what the app later reads.
        val tables = BackendServer::class.java.getDeclaredField("tables").apply { isAccessible = true }.get(backend.backend)
        // getValue throws NoSuchElementException for a table name that does not exist.
        return (tables as Map<String, List<MutableMap<String, JsonElement>>>).getValue(table)
    }

    /**
     * Ids are compared by JsonPrimitive content. first throws if no row has that id.
     */
    private fun row(table: String, id: String) = rows(table).first { (it["id"] as? JsonPrimitive)?.content == id }

    private fun see(vararg wanted: String) = EquipmentTabUi.see(*wanted)

    private fun tap(text: String) = DetailUi.press(text)

    private fun tapAt(text: String, last: Boolean = false) = DetailUi.press(text, last)

    /** A finger on the first control whose text starts with [prefix]; the app drops a click within 500 ms of the
     *  last one (DoubleClickGuard): a user's taps are further apart. */
    private fun tapStartingWith(prefix: String) {
        // FromStart.tap retries this search. A node matches when any of its texts starts with the
        // prefix, regardless of case, and it has a clickable control.
        FromStart.tap(prefix) { nodes().firstOrNull { n -> with(EquipmentTabUi) { n.texts() }.any { it.startsWith(prefix, ignoreCase = true) } && FromStart.clickable(n) != null } }
        // 600 ms is longer than the 500 ms click guard.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS)
    }

    private fun setText(text: String) = DetailUi.type(0, text)

    /** Opens the detail screen's quick-actions sheet and taps its action labelled [label]. */
    private fun quickAction(label: String) {
        tap("QUICK ACTIONS")
        see(label)
        // The label is already visible, so last = true picks the lowest control carrying it, the
        // one on the sheet.
        DetailUi.press(label, last = true)
    }

    private fun back() {
        main.onBackPressedDispatcher.onBackPressed()
        // Lets the pop and the recomposition that follows run before the next check.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS)
    }

    /** The text the app hands to the share sheet. */
    private fun shared(): String {
        // Each call takes the next started activity off the queue, so any started activity that is
        // not a share intent is passed over and lost.
        val chooser = FromStart.waitFor { shadowOf(app).nextStartedActivity?.takeIf { it.action == Intent.ACTION_CHOOSER || it.action == Intent.ACTION_SEND } }
        // A chooser carries the real send intent in EXTRA_INTENT; the !! fails the test if that
        // extra is absent.
        val send = if (chooser.action == Intent.ACTION_CHOOSER) chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!! else chooser
        assertEquals(Intent.ACTION_SEND, send.action)
        // Missing text gives an empty string, so the contains checks fail rather than throw.
        return send.getStringExtra(Intent.EXTRA_TEXT).orEmpty()
    }
}
