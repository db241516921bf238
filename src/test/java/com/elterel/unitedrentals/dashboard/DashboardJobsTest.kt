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
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.elterel.unitedrentals.branchlocator.views.BranchesLocationsFragment
import com.elterel.unitedrentals.main.FromStart
import com.elterel.unitedrentals.main.MainActivity
import com.elterel.unitedrentals.settings.SignedInBackend
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowLooper

/** The dashboard tab's jobs, each from the launcher with a signed-in user (jane, account 100001). */
@RunWith(AndroidJUnit4::class)
class DashboardJobsTest {
    @get:Rule
    val backend = SignedInBackend()

    @Test
    fun homeDashboardShowsTheBackendsWidgetsAndPullToRefreshReloadsThem() {
        val main = dashboard(alerts = true)
        assertTrue(texts(main).toString(), texts(main).containsAll(listOf("On rent", "Unpaid invoices", "$1,250.00")))
        // Further down: the telematics alerts and the upcoming reservation (at its jobsite) of account 100001.
        scrollTo(main, "Low fuel")
        println("DASHBOARD-TEXTS " + texts(main))
        scrollTo(main, "Scissor lift 19 ft electric")
        assertTrue(texts(main).toString(), texts(main).containsAll(listOf("Upcoming equipment", "Reservation #: 3001", "Tower Site")))

        // Invoice 9001 is paid meanwhile: pulling the list down loads the dashboard again from the backend.
        backendTable("invoices").removeIf { it["id"].toString().trim('"') == "9001" }
        scrollTo(main, "Unpaid invoices", up = true)
        pullDown(main)
        FromStart.waitFor { texts(main).takeIf { "$1,250.00" !in it && "Unpaid invoices" in it } }
        assertEquals("1", texts(main).let { it[it.indexOf("Unpaid invoices") - 1] })
    }

    @Test
    fun editedDashboardIsSavedOnCloseKeptAfterARestartAndRestoredToDefault() {
        var main = dashboard()
        // Reorder: the equipment tiles, held down, are dragged below the invoices; closing saves.
        edit(main)
        longPressDrag(main, "EQUIPMENT_TILES", rows = 1.2f)
        main.onBackPressedDispatcher.onBackPressed()
        FromStart.waitFor { texts(main).takeIf { "Active widgets" !in it && "On rent" in it } }
        assertTrue(texts(main).toString(), texts(main).indexOf("Unpaid invoices") < texts(main).indexOf("On rent"))

        // Kept after a restart.
        main.finish()
        main = dashboard()
        assertTrue(texts(main).toString(), texts(main).indexOf("Unpaid invoices") < texts(main).indexOf("On rent"))

        // Remove the first widget (now the invoices), then add it back.
        edit(main)
        click(main, "Remove widget")
        FromStart.waitFor { texts(main).takeIf { "More widgets" in it } }
        main.onBackPressedDispatcher.onBackPressed()
        FromStart.waitFor { texts(main).takeIf { "Active widgets" !in it && "On rent" in it && "Unpaid invoices" !in it } }
        edit(main)
        click(main, "Add widget")
        main.onBackPressedDispatcher.onBackPressed()
        scrollTo(main, "Unpaid invoices")

        // Restore the default order.
        edit(main)
        settle()
        click(main, "DEFAULT PAYMENT METHOD")
        click(main, "Yes")
        FromStart.waitFor { texts(main).takeIf { "Active widgets" !in it && "On rent" in it } }
        scrollTo(main, "On rent", up = true)
        scrollTo(main, "Unpaid invoices")
        assertTrue(texts(main).toString(), texts(main).indexOf("On rent") < texts(main).indexOf("Unpaid invoices"))
    }

    private fun edit(main: MainActivity) {
        settle(600)
        click(main, "Edit dashboard")
        FromStart.waitFor { texts(main).takeIf { "Active widgets" in it } }
    }

    @Test
    fun dashboardWidgetsOpenTheirBottomSheets() {
        val main = dashboard(alerts = true)
        // Upcoming equipment: the widget's header opens the sheet listing the reservations.
        scrollTo(main, "Upcoming equipment")
        val before = texts(main).count { it == "Scissor lift 19 ft electric" }
        click(main, "Upcoming equipment")
        FromStart.waitFor { texts(main).takeIf { t -> t.count { it == "Scissor lift 19 ft electric" } > before } }
        println("SHEET1-TEXTS " + texts(main))
        main.onBackPressedDispatcher.onBackPressed()
        settle()

        // Alerts of one category: the low-fuel row opens the sheet with the light tower that reported it.
        scrollTo(main, "Low fuel")
        assertFalse("Light tower 4000W" in texts(main))
        click(main, "Low fuel")
        FromStart.waitFor { texts(main).takeIf { "Light tower 4000W" in it } }
        println("SHEET2-TEXTS " + texts(main))
    }

    @Test
    fun branchLocatorOpensFromTheDashboardTopBar() {
        val main = dashboard()
        click(main, "Branch locator")
        FromStart.waitFor { main.supportFragmentManager.fragments.firstOrNull { it is BranchesLocationsFragment && it.isAdded } }
    }

    @Test
    fun accountIsSwitchedFromTheDashboardTopBar() {
        val main = dashboard()
        click(main, "#100001")
        click(main, "Bolt Builders")
        val shown = FromStart.waitFor { texts(main).takeIf { "#100002" in it && "On rent" in it } }
        assertTrue(shown.toString(), "Bolt Builders" in shown)
        assertEquals("dashboard_tab", route(main))
    }

    @Test
    fun bottomBarOpensEachTabAndBackReturnsToTheDashboard() {
        val main = dashboard()
        for ((label, route) in listOf("Equipment" to "equipment_tab", "Invoices" to "invoices_tab", "More" to "settings_tab", "Rent" to "rent_tab")) {
            settle(600)
            click(main, label)
            FromStart.waitFor { route.takeIf { route(main) == it } }
            main.onBackPressedDispatcher.onBackPressed()
            FromStart.waitFor { route(main).takeIf { it == "dashboard_tab" } }
        }
        settle(600)
        click(main, "Dashboard")
        assertEquals("dashboard_tab", route(main))
    }

    private fun dashboard(alerts: Boolean = false): MainActivity {
        // The dashboard's alerts come with the remote-config switch, as a remote config would deliver it.
        if (alerts) FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("dashboard_alerts_enabled" to true))
            .let { task -> FromStart.waitFor { task.takeIf { it.isComplete } } }
        val main = FromStart.main()
        runCatching { FromStart.waitFor { texts(main).takeIf { "On rent" in it || "Unpaid invoices" in it } } }
            .onFailure { error("dashboard not shown: ${FromStart.texts(main)} / ${texts(main)}") }
        settle()
        return main
    }

    private fun route(main: MainActivity): String? {
        val field = MainActivity::class.java.getDeclaredField("newNavController").apply { isAccessible = true }
        @Suppress("UNCHECKED_CAST")
        return (field.get(main) as MutableState<NavHostController?>).value?.currentDestination?.route
    }

    /** The semantics nodes of every window of the app (activity, dialogs, sheets). */
    private fun nodes(main: MainActivity): List<SemanticsNode> {
        val global = Class.forName("android.view.WindowManagerGlobal")
        val instance = global.getMethod("getInstance").invoke(null)
        val views = global.getDeclaredField("mViews").apply { isAccessible = true }.get(instance) as List<*>
        val windows = listOf(main.window.decorView) + views.filterIsInstance<View>().filter { it.isAttachedToWindow && it !== main.window.decorView }
        return windows.flatMap { roots(it) }
    }

    private fun roots(view: View): List<SemanticsNode> {
        val found = mutableListOf<SemanticsNode>()
        if (view is ViewRootForTest) found += view.semanticsOwner.getAllSemanticsNodes(mergingEnabled = false)
        if (view is android.view.ViewGroup) (0 until view.childCount).forEach { found += roots(view.getChildAt(it)) }
        return found
    }

    private fun texts(main: MainActivity): List<String> =
        nodes(main).flatMap { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

    /** Clicks the nearest clickable node at or above the one showing [text] in any window. */
    private fun click(main: MainActivity, text: String) {
        val node = FromStart.waitFor {
            nodes(main).firstOrNull { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } ||
                n.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().contains(text) }
        }
        var at: SemanticsNode? = node
        while (at != null && at.config.getOrNull(SemanticsActions.OnClick) == null) at = at.parent
        checkNotNull(at?.config?.getOrNull(SemanticsActions.OnClick)) { "nothing clickable at $text" }.action?.invoke()
        // Time moves on while idling: sheets and loaders run endless animations.
        settle(300)
    }

    /** Scrolls the dashboard list until [text] shows. */
    private fun scrollTo(main: MainActivity, text: String, up: Boolean = false) {
        repeat(30) {
            if (text in texts(main)) return
            nodes(main).filter { it.config.getOrNull(SemanticsProperties.VerticalScrollAxisRange) != null }
                .forEach { it.config.getOrNull(SemanticsActions.ScrollBy)?.action?.invoke(0f, if (up) -300f else 300f) }
            settle(100)
        }
        error("$text not found in ${texts(main)}")
    }

    /** A finger drag from the top of the dashboard's content down by half the screen. */
    private fun pullDown(main: MainActivity) {
        val root = composeRoot(main)
        drag(root, root.width / 2f, root.height * 0.3f, root.height * 0.5f, longPress = false)
    }

    /** Holds the row showing [text] down, then drags it by [rows] of its own height. */
    private fun longPressDrag(main: MainActivity, text: String, rows: Float) {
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
    private fun backendTable(name: String): MutableList<MutableMap<String, Any?>> {
        val tables = backend.backend.javaClass.getDeclaredField("tables").apply { isAccessible = true }.get(backend.backend) as Map<String, Any?>
        return tables.getValue(name) as MutableList<MutableMap<String, Any?>>
    }

    private fun settle(ms: Long = 1000) {
        repeat((ms / 20).toInt().coerceAtLeast(1)) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
            Thread.sleep(5)
        }
    }
}
