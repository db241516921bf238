package com.elterel.unitedrentals.dashboard

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.navigation.NavHostController
import com.elterel.unitedrentals.main.FromStart
import com.elterel.unitedrentals.main.MainActivity
import com.elterel.unitedrentals.settings.SignedInBackend
import com.elterel.unitedrentals.settings.serveActivatedRemoteConfig
import java.util.concurrent.TimeUnit
import org.robolectric.shadows.ShadowLooper

/**
 * The main screen's dashboard as a user reaches it from the launcher (FromStart.main()): the Compose semantics of
 * every window (activity, sheets, dialogs), taps, scrolls and finger drags.
 */
object DashboardScreens {
    fun dashboard(alerts: Boolean = false): MainActivity {
        // The dashboard's alerts come with the remote-config switch, which the sample remote config has on.
        if (alerts) serveActivatedRemoteConfig()
        val main = FromStart.main()
        runCatching { await(main) { "On rent" in it || "Unpaid invoices" in it } }
            .onFailure { error("dashboard not shown: ${texts(main)}") }
        settle()
        return main
    }

    /** Waits until the texts of every window satisfy [done]; fails with those texts. */
    fun await(main: MainActivity, done: (List<String>) -> Boolean): List<String> =
        runCatching { FromStart.waitFor { texts(main).takeIf(done) } }.getOrElse { error("not shown; texts: ${texts(main)}") }

    fun route(main: MainActivity): String? {
        val field = MainActivity::class.java.getDeclaredField("newNavController").apply { isAccessible = true }
        @Suppress("UNCHECKED_CAST")
        return (field.get(main) as MutableState<NavHostController?>).value?.currentDestination?.route
    }

    /** The semantics nodes of every window of the app (activity, dialogs, sheets). */
    fun nodes(main: MainActivity): List<SemanticsNode> {
        val global = Class.forName("android.view.WindowManagerGlobal")
        val instance = global.getMethod("getInstance").invoke(null)
        val views = global.getDeclaredField("mViews").apply { isAccessible = true }.get(instance) as List<*>
        // Windows of an earlier, finished main screen stay attached under Robolectric: only this one's count.
        val windows = listOf(main.window.decorView) + views.filterIsInstance<View>()
            .filter { it.isAttachedToWindow && it !== main.window.decorView && activityOf(it).let { a -> a == null || a === main } }
        return windows.flatMap { roots(it) }
    }

    private fun activityOf(view: View): android.app.Activity? =
        generateSequence(view.context) { (it as? android.content.ContextWrapper)?.baseContext }.firstNotNullOfOrNull { it as? android.app.Activity }

    private fun roots(view: View): List<SemanticsNode> {
        val found = mutableListOf<SemanticsNode>()
        // As Compose's own test environment does before reading the tree: pending measure and layout first.
        if (view is ViewRootForTest) found += view.also { it.measureAndLayoutForTest() }.semanticsOwner.getAllSemanticsNodes(mergingEnabled = false)
        if (view is android.view.ViewGroup) (0 until view.childCount).forEach { found += roots(view.getChildAt(it)) }
        return found
    }

    fun texts(main: MainActivity): List<String> =
        nodes(main).flatMap { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

    /** A finger on the control at or above the node showing [text] in any window ([last]: the topmost window's); a
     *  disabled control refuses it. */
    fun click(main: MainActivity, text: String, last: Boolean = false) {
        FromStart.tap(text) {
            nodes(main).filter { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } ||
                n.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().contains(text) }.let { if (last) it.lastOrNull() else it.firstOrNull() }
        }
        // Time moves on while idling: sheets and loaders run endless animations.
        settle(300)
    }

    /** Scrolls the dashboard list until [text] shows. */
    fun scrollTo(main: MainActivity, text: String, up: Boolean = false) {
        repeat(30) {
            if (text in texts(main)) return
            nodes(main).filter { it.config.getOrNull(SemanticsProperties.VerticalScrollAxisRange) != null }
                .forEach { it.config.getOrNull(SemanticsActions.ScrollBy)?.action?.invoke(0f, if (up) -300f else 300f) }
            settle(100)
        }
        error("$text not found in ${texts(main)}")
    }

    /** A finger drag from the top of the dashboard's content down by three quarters of the screen. */
    fun pullDown(main: MainActivity) {
        nodes(main).forEach { it.config.getOrNull(SemanticsActions.ScrollBy)?.action?.invoke(0f, -5000f) }
        settle(300)
        val root = composeRoot(main)
        // The indicator triggers at 80dp of pull, which takes 160dp of finger travel.
        drag(root, root.width / 2f, root.height * 0.2f, root.height * 0.75f, longPress = false)
    }

    /** Holds the row showing [text] down, then drags it by [rows] of its own height. */
    fun longPressDrag(main: MainActivity, text: String, rows: Float) {
        val node = nodes(main).first { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }
        val box = node.boundsInRoot
        drag(composeRoot(main), box.center.x, box.center.y, (box.height + 32f * main.resources.displayMetrics.density) * rows, longPress = true)
    }

    private fun composeRoot(main: MainActivity): View = generateSequence(listOf<View>(main.window.decorView)) { level ->
        level.flatMap { v -> if (v is android.view.ViewGroup) (0 until v.childCount).map { v.getChildAt(it) } else emptyList() }.takeIf { it.isNotEmpty() }
    }.flatten().first { it is ViewRootForTest }

    private fun drag(root: View, x: Float, y: Float, dy: Float, longPress: Boolean) {
        val start = SystemClock.uptimeMillis()
        root.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, x, y, 0))
        if (longPress) repeat(40) { ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS); Thread.sleep(25) }
        for (i in 1..20) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS)
            Thread.sleep(5)
            root.dispatchTouchEvent(MotionEvent.obtain(start, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y + i * dy / 20, 0))
        }
        root.dispatchTouchEvent(MotionEvent.obtain(start, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y + dy, 0))
        settle()
    }

    @Suppress("UNCHECKED_CAST")
    fun backendTable(backend: SignedInBackend, name: String): MutableList<MutableMap<String, Any?>> {
        val tables = backend.backend.javaClass.getDeclaredField("tables").apply { isAccessible = true }.get(backend.backend) as Map<String, Any?>
        return tables.getValue(name) as MutableList<MutableMap<String, Any?>>
    }

    fun settle(ms: Long = 1000) {
        repeat((ms / 20).toInt().coerceAtLeast(1)) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
            Thread.sleep(5)
        }
    }
}
