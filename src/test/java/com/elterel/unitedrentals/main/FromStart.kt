package com.elterel.unitedrentals.main

import android.app.Activity
import android.app.Application
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import com.elterel.unitedrentals.TestKeyStore
import java.util.concurrent.TimeUnit
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/**
 * Test helpers for jobs run from the app's start: the launcher intent into HomeActivity, then whichever of the
 * app's activities it starts, and the Compose semantics of an activity's windows.
 */
object FromStart {
    /** Opens the launcher activity and follows the app's own hand-offs until [T] is up, which it returns. */
    fun <T : Activity> launch(target: Class<T>): T {
        TestKeyStore.install()
        val app = ApplicationProvider.getApplicationContext<Application>()
        Robolectric.buildActivity(HomeActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
        val next = waitFor { shadowOf(app).nextStartedActivity?.takeIf { it.component?.packageName == app.packageName } }
        check(next.component?.className == target.name) { "started ${next.component?.className}" }
        return Robolectric.buildActivity(target, next).setup().get()
    }

    /** The main screen of a signed-in user (SignedInBackend()), on its dashboard tab. */
    fun main(): MainActivity = launch(MainActivity::class.java)

    /** Every semantics node of [activity]'s Compose roots (unmerged). */
    fun nodes(activity: Activity): List<SemanticsNode> = nodes(activity.window.decorView)

    private fun nodes(view: View): List<SemanticsNode> {
        val found = mutableListOf<SemanticsNode>()
        if (view is ViewRootForTest) found += view.semanticsOwner.getAllSemanticsNodes(mergingEnabled = false)
        if (view is ViewGroup) (0 until view.childCount).forEach { found += nodes(view.getChildAt(it)) }
        return found
    }

    /** The texts shown in [activity]'s Compose roots. */
    fun texts(activity: Activity): List<String> =
        nodes(activity).flatMap { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

    /** Waits until [text] shows, then clicks the nearest clickable node at or above it. */
    fun click(activity: Activity, text: String) {
        val node = waitFor { nodes(activity).firstOrNull { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } ||
            n.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().contains(text) } }
        var at: SemanticsNode? = node
        while (at != null && at.config.getOrNull(SemanticsActions.OnClick) == null) at = at.parent
        checkNotNull(at?.config?.getOrNull(SemanticsActions.OnClick)) { "nothing clickable at $text" }.action?.invoke()
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
    }

    /** Runs the main looper until [found] gives a value, for at most about 20 seconds. */
    fun <T : Any> waitFor(found: () -> T?): T {
        repeat(400) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
            found()?.let { return it }
            Thread.sleep(30)
        }
        error("timed out")
    }
}
