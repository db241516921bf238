package com.elterel.unitedrentals.dashboard

import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.elterel.unitedrentals.dashboard.DashboardScreens.await
import com.elterel.unitedrentals.dashboard.DashboardScreens.click
import com.elterel.unitedrentals.dashboard.DashboardScreens.dashboard
import com.elterel.unitedrentals.dashboard.DashboardScreens.nodes
import com.elterel.unitedrentals.dashboard.DashboardScreens.route
import com.elterel.unitedrentals.dashboard.DashboardScreens.scrollTo
import com.elterel.unitedrentals.dashboard.DashboardScreens.settle
import com.elterel.unitedrentals.main.FromStart
import com.elterel.unitedrentals.main.MainActivity
import com.elterel.unitedrentals.settings.SignedInBackend
import com.liftric.kvault.KVault
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * A user upgrading from an older install whose dashboard (kept in the keychain under dashboard_config_<profile guid>)
 * holds the jobsites and branches widgets: the app migrates it, shows both widgets, and their rows open the jobsite
 * and branch details, from which call and directions start.
 */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h2400dp")
class LegacyDashboardWidgetsJobTest {
    @get:Rule
    val backend = SignedInBackend()

    @Before
    fun legacyKeychainConfiguration() {
        // As the older install stored it: component names as JSON in the app's keychain file, keyed by jane's guid.
        KVault(ApplicationProvider.getApplicationContext(), "ur_secure_storage")
            .set("dashboard_config_g-jane", """{"components":["EQUIPMENT_TILES","JOBSITES","YOUR_BRANCHES"]}""")
    }

    @Test
    fun jobsiteWidgetOpensJobsiteDetailsWithCallAndDirections() {
        val main = dashboard()
        scrollTo(main, "Tower Site")
        click(main, "Tower Site")
        FromStart.waitFor { route(main)?.takeIf { it.startsWith("jobsite_details") } }
        await(main) { t -> t.any { it.startsWith("Phone") } }
        callAndDirections(main)
    }

    @Test
    fun branchWidgetOpensBranchDetailsWithCallAndDirections() {
        val main = dashboard()
        // The widget's row titles a branch by its business type, then its address.
        scrollTo(main, "500 Industrial Blvd, Dallas, TX")
        click(main, "500 Industrial Blvd, Dallas, TX")
        FromStart.waitFor { route(main)?.takeIf { it.startsWith("branch_details") } }
        await(main) { t -> t.any { it.startsWith("Phone") } }
        callAndDirections(main)
    }

    private fun callAndDirections(main: MainActivity) {
        settle(600)
        // The phone line is a ClickableText: a finger tap on it dials.
        tap(main, nodes(main).first { n -> text(n).startsWith("Phone") })
        val call = FromStart.waitFor { shadowOf(main.application).nextStartedActivity?.takeIf { it.action == Intent.ACTION_DIAL } }
        assertEquals("tel", call.data?.scheme)
        settle(600)
        // The navigate icon: the rightmost clickable node without text below the top bar.
        val density = main.resources.displayMetrics.density
        FromStart.press(nodes(main).filter { it.config.getOrNull(SemanticsActions.OnClick) != null && deepText(it).isEmpty() && it.boundsInRoot.top > 56 * density }
            .maxBy { it.boundsInRoot.left })
        val directions = FromStart.waitFor { shadowOf(main.application).nextStartedActivity?.takeIf { it.action == Intent.ACTION_VIEW } }
        assertTrue(directions.dataString, directions.data?.scheme == "geo" || directions.data?.host.orEmpty().contains("maps"))
    }

    private fun text(n: SemanticsNode) = n.config.getOrNull(SemanticsProperties.Text).orEmpty().joinToString { it.text }

    private fun deepText(n: SemanticsNode): String = text(n) + n.children.joinToString("") { deepText(it) }

    private fun tap(main: MainActivity, node: SemanticsNode) {
        val root = generateSequence(listOf<View>(main.window.decorView)) { level ->
            level.flatMap { v -> if (v is android.view.ViewGroup) (0 until v.childCount).map { v.getChildAt(it) } else emptyList() }.takeIf { it.isNotEmpty() }
        }.flatten().first { it is ViewRootForTest }
        val at = node.boundsInRoot.center
        val t = SystemClock.uptimeMillis()
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at.x, at.y, 0))
        settle(60)
        root.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, at.x, at.y, 0))
        settle(300)
    }
}
