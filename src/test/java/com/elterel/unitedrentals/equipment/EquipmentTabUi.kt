package com.elterel.unitedrentals.equipment

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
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
import com.elterel.unitedrentals.main.FromStart
import com.elterel.unitedrentals.main.MainActivity
import java.util.concurrent.TimeUnit
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import stubs.backend.BackendServer

/**
 * What a user sees and does on the equipment tab, across every window the app shows (the quick-actions sheet and
 * the OCR sheets are windows of their own).
 */
object EquipmentTabUi {
    val app: Application get() = ApplicationProvider.getApplicationContext()

    /** The main screen from the app's start, then the bottom bar's Equipment tab, once it shows [loaded]. */
    fun equipmentTab(loaded: String = "QUICK ACTIONS"): MainActivity {
        val main = FromStart.main()
        tap("Equipment")
        see(loaded)
        return main
    }

    @Suppress("UNCHECKED_CAST")
    fun row(server: BackendServer, table: String, id: String, key: String = "id"): MutableMap<String, JsonElement> {
        val tables = BackendServer::class.java.getDeclaredField("tables").apply { isAccessible = true }.get(server)
        return (tables as Map<String, List<MutableMap<String, JsonElement>>>).getValue(table).first { (it[key] as? JsonPrimitive)?.content == id }
    }

    /** Every view of every window the app shows (activity, dialogs, popups). */
    @Suppress("UNCHECKED_CAST")
    fun roots(): List<View> {
        val global = Class.forName("android.view.WindowManagerGlobal")
        val instance = global.getMethod("getInstance").invoke(null)
        return (global.getDeclaredField("mViews").apply { isAccessible = true }.get(instance) as List<View>).toList()
    }

    fun nodes(): List<SemanticsNode> = roots().flatMap { nodesOf(it) }


    /** Each window's root, its size and its semantics nodes (for a failure's message). */
    fun windows(): String = roots().joinToString("\n") { root ->
        "${root.javaClass.simpleName} ${root.width}x${root.height} layoutRequested=${root.isLayoutRequested} shown=${root.isShown}: " +
            nodesOf(root).joinToString { "${it.boundsInWindow} ${it.config}" }
    }

    private fun nodesOf(view: View): List<SemanticsNode> {
        val found = mutableListOf<SemanticsNode>()
        if (view is ViewRootForTest) {
            // As Compose's test environment does before it reads a root: pending measure and layout run now. Compose
            // lays out on draw, which the JVM host does not do for dialog windows (the quick-actions sheet).
            if (view.view.isAttachedToWindow && view.hasPendingMeasureOrLayout) view.measureAndLayoutForTest()
            found += view.semanticsOwner.getAllSemanticsNodes(mergingEnabled = false)
        }
        if (view is ViewGroup) (0 until view.childCount).forEach { found += nodesOf(view.getChildAt(it)) }
        return found
    }

    fun SemanticsNode.texts() = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
        config.getOrNull(SemanticsProperties.EditableText)?.text.let { listOfNotNull(it) }

    fun texts(): List<String> = nodes().flatMap { it.texts() }

    fun until(what: String, done: () -> Boolean) {
        runCatching { FromStart.waitFor { done().takeIf { it } } }.getOrElse { throw AssertionError("$what; shown: ${texts()}", it) }
    }

    /** Waits until every one of [wanted] shows, in any letter case (styles upper-case some labels). */
    fun see(vararg wanted: String) = until("showing ${wanted.toList()}") {
        texts().map { it.lowercase() }.containsAll(wanted.map { it.lowercase() })
    }

    fun waitNode(match: (SemanticsNode) -> Boolean): SemanticsNode {
        var found: SemanticsNode? = null
        until("a node") { nodes().firstOrNull(match).also { found = it } != null }
        return found!!
    }

    /** A finger on [node] (a disabled control refuses it), then time for the app to answer. */
    fun click(node: SemanticsNode) {
        FromStart.press(node)
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
    }

    private fun tapFirst(what: String, match: (SemanticsNode) -> Boolean) {
        FromStart.tap(what) { nodes().firstOrNull(match) }
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
    }

    fun tap(text: String) = tapFirst(text) { n -> n.texts().any { it.equals(text, ignoreCase = true) } ||
        n.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().contains(text) }

    fun tapStartingWith(prefix: String) = tapFirst("$prefix…") { n -> n.texts().any { it.startsWith(prefix) } }

    /** A finger on the QUICK ACTIONS button of the list's line showing [line] ([last]: the lower of two such lines). */
    fun quickActionsOf(line: String, last: Boolean = false) {
        val top = FromStart.waitFor { nodes().filter { line in it.texts() }.let { if (last) it.lastOrNull() else it.firstOrNull() } }.boundsInWindow.top
        click(nodes().filter { "QUICK ACTIONS" in it.texts() && it.boundsInWindow.top > top }.minBy { it.boundsInWindow.top })
    }

    fun search(text: String) {
        val field = waitNode { it.config.getOrNull(SemanticsActions.SetText) != null }
        field.config[SemanticsActions.SetText].action?.invoke(AnnotatedString(text))
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
    }

    fun next(): Intent = FromStart.waitFor { shadowOf(app).nextStartedActivity }

    /** A finger dragging the slider showing [text] from its start to its end, or back from its end when [back]. */
    fun slide(text: String, back: Boolean = false) {
        val node = waitNode { text in it.texts() }
        val root = roots().last { view -> nodesOf(view).any { text in it.texts() } }
        var slider: SemanticsNode = node
        while (slider.parent != null && slider.boundsInWindow.width < 200f) slider = slider.parent!!
        val bounds = slider.boundsInWindow
        if (back) drag(root, bounds.right - 10f, bounds.center.y, -(bounds.width - 15f), 0f)
        else drag(root, bounds.left + 10f, bounds.center.y, bounds.width - 15f, 0f)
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
    fun pullDown(activity: Activity, text: String) {
        val bounds = waitNode { text in it.texts() }.boundsInWindow
        drag(activity.window.decorView, bounds.center.x, bounds.center.y, 0f, 600f)
    }
}
