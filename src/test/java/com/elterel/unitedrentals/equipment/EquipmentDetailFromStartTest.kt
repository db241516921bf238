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
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import java.util.concurrent.TimeUnit
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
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

class EquipmentDetailFromStartTest {
    @get:Rule
    val backend = SignedInBackend()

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

    private fun rental(transactionId: String = "2001_1"): MainActivity =
        open(NavigationRoutes.rental(transactionId)).also { see("RENTAL DETAILS") }

    @Test
    fun accountingCodesShowNoDataForAContractWithoutAllocations() {
        rental("2002_1")
        tap("ACCOUNTING CODES")
        see("NO ACCOUNTING CODES", "There are no accounting codes allocated to this contract.")
    }

    private fun requestPickupToSubmit() {
        tap("QUICK ACTIONS")
        tapStartingWith("REQUEST PICKUP")
        see("Select the items to pick up")
        println("PICKUP1 " + texts())
        tap("Equipment ID: 100234")
        tapStartingWith("NEXT")
        println("PICKUP2 " + texts())
        tapStartingWith("NEXT")
        println("PICKUP3 " + texts())
        tapStartingWith("Select an on-site contact")
        println("PICKUP4 " + texts())
        tap("Tom Reed")
        println("PICKUP5 " + texts())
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
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
    }

    private fun tap(text: String) = tapAt(text)

    private fun SemanticsNode.clickable(): Boolean = generateSequence(this) { it.parent }.any { it.config.getOrNull(SemanticsActions.OnClick) != null }

    private fun tapAt(text: String, last: Boolean = false) = waitNodes { n -> (text in n.texts() ||
        n.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().contains(text)) && n.clickable() }.let { click(if (last) it.last() else it.first()) }

    private fun tapStartingWith(prefix: String) = click(waitNodes { n -> n.texts().any { it.startsWith(prefix, ignoreCase = true) } && n.clickable() }.first())

    private fun setText(text: String) {
        val field = waitNodes { it.config.getOrNull(SemanticsActions.SetText) != null }.first()
        field.config[SemanticsActions.SetText].action?.invoke(AnnotatedString(text))
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
    }

    private fun search(text: String) = setText(text)

    private lateinit var main: MainActivity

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
