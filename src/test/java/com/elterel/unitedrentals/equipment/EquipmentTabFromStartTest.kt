package com.elterel.unitedrentals.equipment

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.SystemClock
import android.graphics.Bitmap
import android.net.Uri
import java.io.File
import com.calbenex.digitalkey.lib.api.SupportedDeviceNearbyUnlockStatus
import com.elterel.unitedrentals.digitalkeymock.MockDeviceRegistry
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.InternalComposeUiApi
import androidx.compose.ui.platform.InfiniteAnimationPolicy
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.platform.WindowRecomposerFactory
import androidx.compose.ui.platform.WindowRecomposerPolicy
import androidx.compose.ui.platform.createLifecycleAwareWindowRecomposer
import kotlinx.coroutines.CancellationException
import org.junit.After
import org.junit.Before
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.elterel.unitedrentals.data.cache.LocalStore
import com.elterel.unitedrentals.main.FromStart
import com.elterel.unitedrentals.main.MainActivity
import com.elterel.unitedrentals.settings.SignedInBackend
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import com.elterel.unitedrentals.util.DoubleClickGuard
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit
import stubs.backend.BackendServer

/**
 * Jobs of the equipment tab, from the app's start: the bottom bar's Equipment tab, then what a user taps.
 * The quick-actions sheet is a dialog window: these helpers read every window the app shows.
 */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h2400dp")
class EquipmentTabFromStartTest {
    @get:Rule
    val backend = SignedInBackend()

    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    /**
     * As Compose's own test environment does: infinite animations (spinners, shimmer, the OCR tip popup's
     * position polling) are cancelled, so the main looper can go idle while they show.
     */
    @OptIn(InternalComposeUiApi::class)
    @Before
    fun noInfiniteAnimations() {
        val policy = object : InfiniteAnimationPolicy {
            override suspend fun <R> onInfiniteOperation(block: suspend () -> R): R = throw CancellationException("infinite animation")
        }
        WindowRecomposerPolicy.setFactory { view -> view.createLifecycleAwareWindowRecomposer(policy) }
        // Process-global click times from an earlier test's clock would swallow the first taps.
        DoubleClickGuard.resetClickTime()
    }

    @OptIn(InternalComposeUiApi::class)
    @After
    fun defaultRecomposers() = WindowRecomposerPolicy.setFactory(WindowRecomposerFactory.LifecycleAware)

    private fun equipmentTab(): MainActivity {
        val main = FromStart.main()
        tap("Equipment")
        see("Mini excavator 8000 lb")
        return main
    }

    @Test
    fun browsesRentalsAndReservationsRefreshesAndSearches() {
        val main = equipmentTab()
        see("Light tower 4000W", "Plate compactor", "Scissor lift 19 ft electric", "TOWER SITE", "BRIDGE REPAIR")

        // Another device renames the reservation's item on the server; pulling the list down shows it.
        row("transactions", "3002_1")["catClassDesc"] = JsonPrimitive("Plate compactor 20 in")
        pullDown(main, "TOWER SITE")
        see("Plate compactor 20 in")

        search("excavator")
        until("search keeps the excavator only") { texts().let { "Mini excavator 8000 lb" in it && "Light tower 4000W" !in it } }
    }

    @Test
    fun filtersByEachCategoryAndClears() {
        equipmentTab()
        // filter to open, value to pick, a line it keeps, a line it drops
        listOf(
            listOf("Contract ID", "2002", "Mini excavator 8000 lb", "Light tower 4000W"),
            listOf("Status", "On rent", "Mini excavator 8000 lb", "Plate compactor"),
            listOf("Equipment name", "Light tower 4000W", "Light tower 4000W", "Mini excavator 8000 lb"),
            listOf("Jobsite", "Bridge Repair", "Plate compactor", "Light tower 4000W"),
            listOf("Purchase order", "PO-2002", "Mini excavator 8000 lb", "Light tower 4000W"),
            listOf("Search by name", "Jane Miller", "Light tower 4000W", "Mini excavator 8000 lb"),
        ).forEach { (filter, value, kept, dropped) ->
            tapStartingWith(filter)
            until("$filter screen") { "CLEAR" in texts() && "QUICK ACTIONS" !in texts() }
            tap(value)
            tapStartingWith("VIEW ")
            see(kept)
            if (filter != "Search by name") until("$filter=$value drops $dropped") { dropped !in texts() }
            // Cleared on the filter's own screen, the list shows everything again.
            tapStartingWith(filter)
            tap("CLEAR")
            tapStartingWith("VIEW ")
            see("Light tower 4000W", "Mini excavator 8000 lb")
        }
    }

    @Test
    fun scanScreenOpensWithoutCameraAndShowsTheScanHistory() {
        equipmentTab()
        // The scanner icon: the rightmost unlabelled icon of the top bar.
        val top = nodes().filter { it.config.getOrNull(SemanticsProperties.ContentDescription) == listOf("") && it.boundsInWindow.top < 200f }
        click(top.maxBy { it.boundsInWindow.left })
        see("Please enable the camera", "Camera access is needed to scan equipment IDs.")
        tap("history")
        see("Recent scans")
    }

    @Test
    fun nearbyDigitalKeysListTheAccountsEquipmentFromTheMockSdk() {
        // The developer option that turns the bound mock SDK on, and the Bluetooth grant the scan asks for.
        backend.koin.get<LocalStore>().isDigitalKeysMockEnabled = true
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.ACCESS_FINE_LOCATION)
        equipmentTab()
        tap("Scan for nearby digital keys")
        see("Nearby equipment", "Scanning for nearby equipment…")
        // The SIM-active scissor lift has a key; the other machines answer with their PIN only.
        see("Scissor lift 19 ft electric", "SN100234", "Digital key", "Mini excavator 8000 lb", "SN100890", "PIN only")
    }

    // ---- helpers -------------------------------------------------------------------------------------------

    @Suppress("UNCHECKED_CAST")
    private fun row(table: String, id: String, key: String = "id"): MutableMap<String, JsonElement> {
        val tables = BackendServer::class.java.getDeclaredField("tables").apply { isAccessible = true }.get(backend.backend)
        return (tables as Map<String, List<MutableMap<String, JsonElement>>>).getValue(table).first { (it[key] as? JsonPrimitive)?.content == id }
    }

    /** Every view of every window the app shows (activity, dialogs, popups). */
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

    private fun waitNode(match: (SemanticsNode) -> Boolean): SemanticsNode {
        var found: SemanticsNode? = null
        until("a node") { nodes().firstOrNull(match).also { found = it } != null }
        return found!!
    }

    private fun click(node: SemanticsNode) {
        var at: SemanticsNode? = node
        while (at != null && at.config.getOrNull(SemanticsActions.OnClick) == null) at = at.parent
        checkNotNull(at?.config?.getOrNull(SemanticsActions.OnClick)) { "nothing clickable at ${node.config}" }.action?.invoke()
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
    }

    private fun tap(text: String) = click(waitNode { n -> text in n.texts() ||
        n.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().contains(text) })

    private fun tapStartingWith(prefix: String) = click(waitNode { n -> n.texts().any { it.startsWith(prefix) } })

    private fun search(text: String) {
        val field = waitNode { it.config.getOrNull(SemanticsActions.SetText) != null }
        field.config[SemanticsActions.SetText].action?.invoke(AnnotatedString(text))
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
    }

    private fun next(): Intent = FromStart.waitFor { shadowOf(app).nextStartedActivity }

    /** A finger dragging the slider showing [text] from its start to its end. */
    private fun slide(text: String) {
        val node = waitNode { text in it.texts() }
        val root = roots().last { view -> nodesOf(view).any { text in it.texts() } }
        var slider: SemanticsNode = node
        while (slider.parent != null && slider.boundsInWindow.width < 200f) slider = slider.parent!!
        val bounds = slider.boundsInWindow
        drag(root, bounds.left + 10f, bounds.center.y, bounds.width - 15f, 0f)
    }

    private fun drag(root: View, x: Float, y: Float, dx: Float, dy: Float) {
        val start = SystemClock.uptimeMillis()
        fun send(action: Int, f: Float, step: Int) {
            val event = MotionEvent.obtain(start, start + step * 16L, action, x + dx * f, y + dy * f, 0)
            root.dispatchTouchEvent(event)
            event.recycle()
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS)
        }
        send(MotionEvent.ACTION_DOWN, 0f, 0)
        (1..30).forEach { send(MotionEvent.ACTION_MOVE, it / 30f, it) }
        send(MotionEvent.ACTION_UP, 1f, 31)
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)
    }

    /** A finger pulling the list down from the node showing [text]. */
    private fun pullDown(activity: Activity, text: String) {
        val bounds = waitNode { text in it.texts() }.boundsInWindow
        drag(activity.window.decorView, bounds.center.x, bounds.center.y, 0f, 600f)
    }
}
