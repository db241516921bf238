package com.elterel.unitedrentals.equipment

import android.app.Application
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController
import com.elterel.unitedrentals.customviews.navigation.NavigationRoutes
import com.elterel.unitedrentals.main.FromStart
import com.elterel.unitedrentals.main.MainActivity
import com.elterel.unitedrentals.settings.SignedInBackend
import com.elterel.unitedrentals.settings.serveRemoteConfig
import java.util.concurrent.TimeUnit
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.robolectric.annotation.Config
import com.elterel.unitedrentals.util.DoubleClickGuard
import androidx.compose.ui.InternalComposeUiApi
import androidx.compose.ui.platform.InfiniteAnimationPolicy
import androidx.compose.ui.platform.WindowRecomposerFactory
import androidx.compose.ui.platform.WindowRecomposerPolicy
import androidx.compose.ui.platform.createLifecycleAwareWindowRecomposer
import kotlin.coroutines.cancellation.CancellationException
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

import org.robolectric.shadows.ShadowLooper
import stubs.backend.BackendServer
import org.threeten.bp.LocalDate
import org.threeten.bp.ZoneOffset
import androidx.fragment.app.DialogFragment
import com.google.android.material.datepicker.DateSelector
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.timepicker.MaterialTimePicker

/**
 * Jobs of the rental and reservation detail screens, from the app's start: the main screen, the detail route
 * a row of the equipment list opens, then what a user taps on the detail screens.
 */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h2400dp")
class EquipmentDetailFromStartTest {
    @get:Rule
    val backend = SignedInBackend()

    /** Infinite animations (spinners) cancelled as Compose's test environment does; click guard reset per test. */
    @OptIn(InternalComposeUiApi::class)
    @Before
    fun noInfiniteAnimations() {
        val policy = object : InfiniteAnimationPolicy {
            override suspend fun <R> onInfiniteOperation(block: suspend () -> R): R = throw CancellationException("infinite animation")
        }
        WindowRecomposerPolicy.setFactory { view -> view.createLifecycleAwareWindowRecomposer(policy) }
        DoubleClickGuard.resetClickTime()
    }

    @OptIn(InternalComposeUiApi::class)
    @After
    fun defaultRecomposers() = WindowRecomposerPolicy.setFactory(WindowRecomposerFactory.LifecycleAware)

    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    /**
     * The main screen, then the route the equipment list's row opens (NavigationRoutes.rental/reservation), on
     * the app's own NavController: the list's tab does not settle under the JVM host yet (see the report).
     */
    private fun open(route: String): MainActivity {
        main = FromStart.main()
        val field = MainActivity::class.java.getDeclaredField("newNavController").apply { isAccessible = true }
        @Suppress("UNCHECKED_CAST")
        FromStart.waitFor { (field.get(main) as MutableState<NavHostController?>).value?.takeIf { it.currentDestination?.route == "dashboard_tab" } }
            .navigate(route)
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS)
        return main
    }

    /** The rental's detail screen, once the reload the main screen's first download sets off has settled. */
    private fun rental(transactionId: String = "2001_1"): MainActivity =
        open(NavigationRoutes.rental(transactionId)).also {
            see("RENTAL DETAILS")
            ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS)
            until("the rental settles") { texts().let { t -> "RENTAL DETAILS" in t && t.none { it.startsWith("Fetching") } } }
        }

    @Test
    fun rentalDetailShowsStatusItemDetailsAndSharesTheDeliveryHistory() {
        rental()
        see("Equipment ID: 100234", "Contract ID: 2001", "Purchase order: PO-1001", "Quantity on rent: 1", "DELIVERY HISTORY")
        tap("Share")
        assertTrue(shared().contains("100234"))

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
        tap("VIEW")
        see("Rate calendar")
    }

    @Test
    fun purchaseOrderIsEditedInTheAccountsFormatAndSaved() {
        rental()
        tap("Contract ID: 2001")
        tap("EDIT")
        see("Edit PO")
        setText("12")
        tap("SAVE")
        see("This purchase order number is not valid.")
        setText("PO-4321")
        tap("SAVE")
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
        rental("2002_1")
        tap("ACCOUNTING CODES")
        see("NO ACCOUNTING CODES", "There are no accounting codes allocated to this contract.")
    }

    @Test
    fun rateCalendarShowsDailyRatesToTheEndDate() {
        rental()
        tap("VIEW RATE CALENDAR")
        see("Rate calendar", "$150.00 /Day", "$600.00 /Week", "$1,800.00 /Month", "Current end date")
        assertTrue(texts().count { it == "$150.00" } >= 2)
    }

    @Test
    fun telematicsHoursUsedAndAlertsOfTheMachine() {
        rental()
        tapAt("Telematics", last = true)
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
        row("transactions", "3001_1")["startDateTime"] = JsonPrimitive("${LocalDate.now().plusDays(1)}T08:00:00")
        open(NavigationRoutes.reservation("3001_1"))
        see("Reservation number:", "3001", "VERIFY RESERVATION")
        tap("VERIFY RESERVATION")
        see("Verify Reservation #3001")
        tap("VERIFY RESERVATION")
        see("YOUR RESERVATION IS VERIFIED")
        until("the backend keeps the confirmation") { rows("confirmations").any { it["transId"] == JsonPrimitive("3001") } }
    }

    /**
     * Extends the rental from its quick actions: a new return date and time, then UPDATE CONTRACT; the backend
     * keeps the new end. The confirmation screen is asserted in EquipmentDetailMoreFromStartTest (its Compose root
     * must be laid out before its semantics are read, which this class's helpers do not do).
     */
    @Test
    fun rentalIsExtendedInTheBackend() {
        rental()
        quickAction("Extend")
        see("Schedule extension")
        val newEnd = LocalDate.now().plusDays(8)
        tapStartingWith("SELECT DATE")
        val datePicker = FromStart.waitFor { main.supportFragmentManager.findFragmentByTag("ExtendEquipmentScreen") as? MaterialDatePicker<*> }
        @Suppress("UNCHECKED_CAST")
        (MaterialDatePicker::class.java.getDeclaredField("dateSelector").apply { isAccessible = true }.get(datePicker) as DateSelector<Long>)
            .select(newEnd.atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli())
        confirm(datePicker, com.google.android.material.R.id.confirm_button)
        tapStartingWith("SELECT TIME")
        val timePicker = FromStart.waitFor { main.supportFragmentManager.fragments.filterIsInstance<MaterialTimePicker>().firstOrNull() }
        confirm(timePicker, com.google.android.material.R.id.material_timepicker_ok_button)
        see(newEnd.format(org.threeten.bp.format.DateTimeFormatter.ofPattern("M/d/yy")))
        tapStartingWith("UPDATE CONTRACT")
        until("the backend keeps the new end") { row("transactions", "2001_1")["returnDateTime"].toString().contains(newEnd.toString()) }
    }

    @Test
    fun pickupIsRequestedThroughEveryStepToConfirmation() {
        rental()
        requestPickupToSubmit()
        tapStartingWith("Submit pickup")
        until("the confirmation") { texts().any { it.startsWith("Confirmation #") } }
        until("the backend keeps the pickup") { row("transactions", "2001_1")["quantityPendingPickup"] == JsonPrimitive("1") }
    }

    @Test
    fun pickupAlreadyRequestedElsewhereIsShown() {
        rental()
        requestPickupToSubmit()
        // Another device asks for the same pickup first.
        row("transactions", "2001_1")["quantityPendingPickup"] = JsonPrimitive("1")
        tapStartingWith("Submit pickup")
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
        listOf("Tom", "Reed", "2145550399", "tom@acme.example").forEachIndexed { i, v -> typeInto(i, v) }
        tapStartingWith("Add contact")
        see("Duplicate contact", "A contact with this email already exists.")
    }

    private fun typeInto(index: Int, text: String) {
        val field = waitNodes { it.config.getOrNull(SemanticsActions.SetText) != null }.let { it[index] }
        field.config[SemanticsActions.SetText].action?.invoke(AnnotatedString(text))
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
    }

    private fun requestPickupToSubmit() {
        quickAction("Request pickup")
        // The rental's own item comes selected.
        see("Select the items to pick up", "Equipment ID: 100234")
        tapStartingWith("NEXT")
        tapStartingWith("NEXT")
        tapStartingWith("Select an on-site contact")
        tap("Tom Reed")
    }

    private fun confirm(dialog: DialogFragment, button: Int) {
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS)
        FromStart.waitFor { dialog.dialog?.findViewById<View>(button) }.performClick()
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS)
    }

    // ---- helpers -------------------------------------------------------------------------------------------

    @Suppress("UNCHECKED_CAST")
    private fun rows(table: String): List<MutableMap<String, JsonElement>> {
        val tables = BackendServer::class.java.getDeclaredField("tables").apply { isAccessible = true }.get(backend.backend)
        return (tables as Map<String, List<MutableMap<String, JsonElement>>>).getValue(table)
    }

    private fun row(table: String, id: String) = rows(table).first { (it["id"] as? JsonPrimitive)?.content == id }

    /** Every view of every window the app shows (activity, dialogs, sheets). */
    @Suppress("UNCHECKED_CAST")
    private fun roots(): List<View> {
        val global = Class.forName("android.view.WindowManagerGlobal")
        val instance = global.getMethod("getInstance").invoke(null)
        return (global.getDeclaredField("mViews").apply { isAccessible = true }.get(instance) as List<View>).toList()
    }

    private fun nodes(): List<SemanticsNode> = roots().flatMap { nodesOf(it) }

    private fun nodesOf(view: View): List<SemanticsNode> {
        val found = mutableListOf<SemanticsNode>()
        if (view is ViewRootForTest) found += view.semanticsOwner.getAllSemanticsNodes(mergingEnabled = false)
        if (view is ViewGroup) (0 until view.childCount).forEach { found += nodesOf(view.getChildAt(it)) }
        return found
    }

    private fun SemanticsNode.texts() = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
        config.getOrNull(SemanticsProperties.EditableText)?.text.let { listOfNotNull(it) }

    private fun texts(): List<String> = nodes().flatMap { it.texts() }

    private fun until(what: String, done: () -> Boolean) {
        runCatching { FromStart.waitFor { done().takeIf { it } } }.getOrElse { throw AssertionError("$what; shown: ${texts()}") }
    }

    private fun see(vararg wanted: String) = until("showing ${wanted.toList()}") { texts().containsAll(wanted.toList()) }

    private fun waitNodes(match: (SemanticsNode) -> Boolean): List<SemanticsNode> {
        var found: List<SemanticsNode> = emptyList()
        until("a node") { nodes().filter(match).also { found = it }.isNotEmpty() }
        return found
    }

    private fun click(node: SemanticsNode) {
        var at: SemanticsNode? = node
        while (at != null && at.config.getOrNull(SemanticsActions.OnClick) == null) at = at.parent
        checkNotNull(at?.config?.getOrNull(SemanticsActions.OnClick)) { "nothing clickable at ${node.config}" }.action?.invoke()
        // The app drops a button click within 500 ms of the last one (DoubleClickGuard): a user's taps are further apart.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS)
    }

    private fun tap(text: String) = tapAt(text)

    /** Has an enabled clickable node at or above it (a disabled button keeps its click action in the semantics). */
    private fun SemanticsNode.clickable(): Boolean = generateSequence(this) { it.parent }.firstOrNull { it.config.getOrNull(SemanticsActions.OnClick) != null }
        ?.let { it.config.getOrNull(SemanticsProperties.Disabled) == null } ?: false

    private fun tapAt(text: String, last: Boolean = false) = waitNodes { n -> (text in n.texts() ||
        n.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().contains(text)) && n.clickable() }.let { click(if (last) it.last() else it.first()) }

    private fun tapStartingWith(prefix: String) = click(waitNodes { n -> n.texts().any { it.startsWith(prefix, ignoreCase = true) } && n.clickable() }.first())

    private fun setText(text: String) {
        val field = waitNodes { it.config.getOrNull(SemanticsActions.SetText) != null }.first()
        field.config[SemanticsActions.SetText].action?.invoke(AnnotatedString(text))
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
    }

    private lateinit var main: MainActivity

    /**
     * Opens the quick-actions sheet and taps the action whose label starts with [label]. The sheet's rows are
     * the items of the sheet's view model: the sheet opens at its hidden offset under the JVM host (its show
     * animation does not run), so its lazy rows are never laid out and the row's click is invoked from its item.
     */
    private fun quickAction(label: String) {
        tap("QUICK ACTIONS")
        val field = MainActivity::class.java.getDeclaredField("newNavController").apply { isAccessible = true }
        @Suppress("UNCHECKED_CAST")
        val store = (field.get(main) as MutableState<NavHostController?>).value!!.currentBackStackEntry!!.viewModelStore
        val map = store.javaClass.declaredFields.first { Map::class.java.isAssignableFrom(it.type) }.apply { isAccessible = true }.get(store) as Map<*, *>
        val sheet = map.values.filterIsInstance<com.elterel.unitedrentals.equipment.quickactionsscreen.QuickActionsViewModel>().single()
        val items = FromStart.waitFor { (sheet.quickActionViewData.value as? com.elterel.unitedrentals.equipment.quickactionsscreen.viewdata.QuickActionsDataState.Loaded)?.data?.items }
        val item = items.filterIsInstance<com.elterel.unitedrentals.equipment.detail.customviews.listitem.sectionslistitems.QuickActionsListItem>()
        checkNotNull(item.firstOrNull { it.text.startsWith(label, ignoreCase = true) }?.onClick) { "no $label in ${item.map { it.text }}" }.invoke()
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS)
    }

    private fun back() {
        main.onBackPressedDispatcher.onBackPressed()
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS)
    }

    private fun next(): Intent = FromStart.waitFor { shadowOf(app).nextStartedActivity }

    /** The text the app hands to the share sheet. */
    private fun shared(): String {
        val chooser = FromStart.waitFor { shadowOf(app).nextStartedActivity?.takeIf { it.action == Intent.ACTION_CHOOSER || it.action == Intent.ACTION_SEND } }
        val send = if (chooser.action == Intent.ACTION_CHOOSER) chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!! else chooser
        assertEquals(Intent.ACTION_SEND, send.action)
        return send.getStringExtra(Intent.EXTRA_TEXT).orEmpty()
    }
}
