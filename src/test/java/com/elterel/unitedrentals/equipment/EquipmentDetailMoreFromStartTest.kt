/*
 * Provides DetailUi, the tap-and-type helpers the detail tests share, and three test classes built
 * on them. DetailUi finds Compose semantics nodes through EquipmentTabUi.nodes() and matches them
 * by text or content description. It acts on them through FromStart or semantics actions, then
 * advances the main looper so the click guard and recompositions settle.
 * EquipmentDetailMoreFromStartTest uses main, backend and the quick-action helpers of
 * QuickActionsFromStart, and walks the extension, reservation, rate calendar and service request
 * flows. AccountingCodesNoPermissionFromStartTest signs in as a different user of the same
 * account.
 */
package com.elterel.unitedrentals.equipment

import android.view.View
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.AnnotatedString
import androidx.navigation.NavHostController
import com.elterel.unitedrentals.urshared.onsitecontacts.entity.OnsiteContactId
import com.elterel.unitedrentals.urshared.onsitecontacts.service.OnsiteContactsService
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonNull
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.DialogFragment
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.elterel.unitedrentals.equipment.EquipmentTabUi.equipmentTab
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
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.threeten.bp.LocalDate
import org.threeten.bp.YearMonth
import org.threeten.bp.ZoneOffset
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.TextStyle
import java.util.Locale

/** The taps of a user on the detail screens a line of the equipment list opens (from the app's start). */
object DetailUi {
    /**
     * A node matches when one of its texts equals the text, regardless of case, or its content
     * description contains the text exactly. For example, "Share" matches a description of "Share
     * rental".
     */
    private fun SemanticsNode.shows(text: String) = with(EquipmentTabUi) { this@shows.texts() }.any { it.equals(text, ignoreCase = true) } ||
        config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().contains(text)

    /** Taps the first enabled clickable showing [text] (any letter case), then waits past the app's 500 ms click guard. */
    fun press(text: String, last: Boolean = false) {
        var target: SemanticsNode? = null
        until("a clickable $text") {
            // Each matching node is mapped through FromStart.control; nodes with no control are
            // dropped. last picks the final match in node order instead of the first.
            nodes().mapNotNull { n -> n.takeIf { it.shows(text) }?.let(FromStart::control) }.let { if (last) it.lastOrNull() else it.firstOrNull() }.also { target = it } != null
        }
        FromStart.press(target!!)
        // 600 ms outlasts the 500 ms guard, so a following press is not dropped.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS)
    }

    /** Taps the link reading [text] inside a shown text (a finger on the link calls its listener). */
    fun tapLink(text: String) {
        var link: androidx.compose.ui.text.LinkAnnotation.Clickable? = null
        until("a link $text") {
            // Gathers the link annotations of every shown text and keeps those whose covered
            // characters equal the text exactly.
            link = nodes().flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty() }.flatMap { t ->
                t.getLinkAnnotations(0, t.length).filter { t.substring(it.start, it.end) == text }.map { it.item }
            }.filterIsInstance<androidx.compose.ui.text.LinkAnnotation.Clickable>().firstOrNull()
            link != null
        }
        // Calls the link's listener directly; a link with no listener does nothing.
        link!!.linkInteractionListener?.onClick(link!!)
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS)
    }

    /** Types [text] into the text field labelled [label]. */
    fun type(label: String, text: String) {
        // Flattens a node and all of its descendants, so a label held by a child node still
        // counts.
        fun SemanticsNode.all(): List<SemanticsNode> = listOf(this) + children.flatMap { it.all() }
        var field: SemanticsNode? = null
        // A field is the first node that takes SetText and whose subtree shows the label as an
        // exact text.
        until("a $label field") { nodes().firstOrNull { f -> f.config.getOrNull(SemanticsActions.SetText) != null &&
            f.all().any { with(EquipmentTabUi) { label in it.texts() } } }.also { field = it } != null }
        field!!.config[SemanticsActions.SetText].action?.invoke(AnnotatedString(text))
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS)
    }

    /** Types [text] into the [n]th text field that takes text. */
    fun type(n: Int, text: String) {
        var field: SemanticsNode? = null
        // n is zero-based over nodes that take SetText, in node order. The wait lasts until at
        // least n + 1 such fields exist.
        until("text field $n") { nodes().filter { it.config.getOrNull(SemanticsActions.SetText) != null }.getOrNull(n).also { field = it } != null }
        field!!.config[SemanticsActions.SetText].action?.invoke(AnnotatedString(text))
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS)
    }

    /**
     * Checks the current screen once, without waiting. It is true if any matching node, or any of
     * its ancestors, is marked Disabled, and false when no node shows the text.
     */
    fun disabled(text: String): Boolean = nodes().filter { it.shows(text) }
        .any { n -> generateSequence(n) { it.parent }.any { it.config.getOrNull(SemanticsProperties.Disabled) != null } }

    /** The main screen, the Equipment tab, then the list's line showing [line]. */
    fun detailOf(line: String, loaded: String, last: Boolean = false): MainActivity = equipmentTab().also { main ->
        press(line, last)
        // If the detail screen never shows loaded, the error adds the navigation back stack's
        // routes and arguments, read from the private newNavController state of MainActivity.
        runCatching { EquipmentTabUi.see(loaded) }.getOrElse {
            @Suppress("UNCHECKED_CAST")
            val nav = (MainActivity::class.java.getDeclaredField("newNavController").apply { isAccessible = true }.get(main) as MutableState<NavHostController?>).value
            throw AssertionError("${it.message}; back stack ${nav?.currentBackStack?.value?.map { e -> e.destination.route + " " + e.arguments }}")
        }
    }
}

/**
 * Jobs of the detail screens the equipment list opens that EquipmentDetailFromStartTest leaves: the extension's
 * confirmation, the reservation's details page, the rate calendar's month picker, and an on-site contact updated
 * from a service request.
 */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h2400dp")
class EquipmentDetailMoreFromStartTest : QuickActionsFromStart() {

    @Test
    fun extensionIsSubmittedAndItsConfirmationShown() {
        quickActionsOf("Mini excavator 8000 lb")
        action("Extend rental")
        EquipmentTabUi.see("Schedule extension")
        val newEnd = LocalDate.now().plusDays(8)
        // press needs the whole label to be "SELECT DATE", while the prefix tap in the other test
        // matches only the beginning.
        DetailUi.press("SELECT DATE")
        val datePicker = FromStart.waitFor { main.supportFragmentManager.findFragmentByTag("ExtendEquipmentScreen") as? MaterialDatePicker<*> }
        @Suppress("UNCHECKED_CAST")
        (MaterialDatePicker::class.java.getDeclaredField("dateSelector").apply { isAccessible = true }.get(datePicker) as DateSelector<Long>)
            .select(newEnd.atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli())
        confirm(datePicker, com.google.android.material.R.id.confirm_button)
        DetailUi.press("SELECT TIME")
        // On timeout, the error lists the fragments present and the texts on screen.
        val timePicker = runCatching { FromStart.waitFor { main.supportFragmentManager.fragments.filterIsInstance<MaterialTimePicker>().firstOrNull() } }
            .getOrElse { throw AssertionError("no time picker; fragments ${main.supportFragmentManager.fragments}; shown ${texts()}") }
        confirm(timePicker, com.google.android.material.R.id.material_timepicker_ok_button)
        EquipmentTabUi.see(newEnd.format(DateTimeFormatter.ofPattern("M/d/yy")))
        DetailUi.press("UPDATE CONTRACT")
        EquipmentTabUi.see("Confirmation", "Your rental has been extended", "Extended", "Equipment ID: 100890", "Mini excavator 8000 lb",
            "Updated return date", "Contract number", "2002", "Account", "Acme Construction", "Done")
        // The updated return date must start one of the shown texts.
        assertTrue(texts().any { it.startsWith(newEnd.format(DateTimeFormatter.ofPattern("M/d/yy"))) })
    }

    @Test
    fun reservationDetailsPageShowsItsItemRatesAndRequester() {
        // The plate compactor line opens a reservation, recognised by its number label.
        main = DetailUi.detailOf("Plate compactor", "Reservation number:")
        DetailUi.press("Reservation details")
        EquipmentTabUi.see("Reservation details", "Reservation number", "3002", "VIEW CONTRACT PDF", "Duration", "Purchase order",
            "Daily rate", "$60.00", "Weekly rate", "$240.00", "Monthly rate", "$720.00", "Requested by", "Jane Miller")
    }

    @Test
    fun rateCalendarMonthPickerOffersOnlyMonthsWithRates() {
        main = DetailUi.detailOf("Mini excavator 8000 lb", "RENTAL DETAILS")
        DetailUi.press("VIEW RATE CALENDAR")
        EquipmentTabUi.see("Rate calendar", "Current end date")
        DetailUi.press("Pickup date")
        EquipmentTabUi.see("Select month and year", "Month", "Year")
        // Months are taken from today, so the month names checked change with the run date.
        val now = YearMonth.now()
        // Month names use the default locale, the same as the app's list.
        fun name(month: YearMonth) = month.month.getDisplayName(TextStyle.FULL, Locale.getDefault())
        // The previous month is checked only after January; in January it belongs to the previous
        // year's list.
        if (now.monthValue > 1) assertTrue("${name(now.minusMonths(1))} before the rates is offered", DetailUi.disabled(name(now.minusMonths(1))))
        val next = now.plusMonths(1)
        // When next month falls in the next year, that year is chosen first.
        if (next.year != now.year) DetailUi.press(next.year.toString())
        // The month list shows two months at a time: scrolled to the next one as a finger would.
        fun SemanticsNode.all(): List<SemanticsNode> = listOf(this) + children.flatMap { it.all() }
        // The month list is the scrollable node whose subtree shows the current month's name.
        val months = FromStart.waitFor { nodes().firstOrNull { list -> list.config.getOrNull(SemanticsActions.ScrollToIndex) != null &&
            list.all().any { with(EquipmentTabUi) { name(now) in it.texts() } } } }
        // ScrollToIndex is zero-based, so March, month 3, scrolls to index 2.
        months.config[SemanticsActions.ScrollToIndex].action?.invoke(next.monthValue - 1)
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS)
        DetailUi.press(name(next))
        DetailUi.press("OK")
        until("the calendar at ${name(next)} ${next.year}") {
            // The calendar header must contain the year and the month's first three letters, in
            // any case.
            texts().any { it.contains(next.year.toString()) && it.contains(name(next).take(3), ignoreCase = true) }
        }
    }

    /**
     * The on-site contact of a service request lacks a phone (Ana Cruz's is taken off the account's contacts before
     * the app loads them): Add phone opens the contact's edit page; the phone given is kept for the contact.
     */
    @Test
    fun onSiteContactWithoutPhoneIsUpdatedFromTheServiceRequest() {
        // The c-2 row is found by its guid key; its phone is cleared before the app first reads
        // the contacts.
        EquipmentTabUi.row(backend.backend, "contacts", "c-2", key = "guid")["phone"] = JsonNull
        // Service requests on for all, as the sample remote config has them.
        serveRemoteConfig()
        main = equipmentTab()
        // The list shows reservation 3001 first, then rental 2001 of the same machine: the rental line's quick actions.
        EquipmentTabUi.quickActionsOf("Scissor lift 19 ft electric", last = true)
        action("Request service")
        EquipmentTabUi.see("WHAT IS THE ISSUE?")
        DetailUi.press("Equipment issue")
        DetailUi.press("Flat tire")
        // The first text field on this step is the issue description.
        DetailUi.type(0, "Front left tire is flat")
        DetailUi.press("Next")
        EquipmentTabUi.see("Step 2 of 2")
        DetailUi.press("Select an on-site contact")
        DetailUi.press("Ana Cruz")
        EquipmentTabUi.see("Ana Cruz", "This contact needs a phone number. Add phone")
        DetailUi.tapLink("Add phone")
        EquipmentTabUi.see("Edit Contact", "Ana", "Cruz", "ana@acme.example")
        DetailUi.type("Phone number", "2145550399")
        DetailUi.press("Edit contact")
        // Only the digits are compared, so formatting in the shown phone does not matter.
        until("the new phone on the request") { texts().any { it.filter(Char::isDigit) == "2145550399" } }
        // Reads the contact back through the app's own service, from the backend, to confirm the
        // phone was saved.
        val stored = runBlocking { backend.koin.get<OnsiteContactsService>().getOnsiteContact(OnsiteContactId("c-2")) }.getOrThrow()
        assertEquals("2145550399", stored?.phone?.raw)
    }

    /**
     * Idles for the dialog to appear, presses its button once it exists, then idles for the
     * result.
     */
    private fun confirm(dialog: DialogFragment, button: Int) {
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS)
        FromStart.press(FromStart.waitFor { dialog.dialog?.findViewById<View>(button) })
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS)
    }
}

/** Accounting codes for a user of the account without the accounting-codes permission (clerk: IN, VP, DR, PO, DT). */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h2400dp")
class AccountingCodesNoPermissionFromStartTest {
    /**
     * Signs in with this user's credentials on account 100001.
     */
    @get:Rule
    val backend = SignedInBackend("clerk@acme.example", "Clerk1234", "100001")

    @Test
    fun accountingCodesSayTheUserHasNoAccess() {
        // The rental opens as for any user; only the accounting codes page differs.
        DetailUi.detailOf("Mini excavator 8000 lb", "RENTAL DETAILS")
        DetailUi.press("ACCOUNTING CODES")
        EquipmentTabUi.see("No access to accounting codes", "Contact your account administrator to request access to accounting codes.")
    }
}
