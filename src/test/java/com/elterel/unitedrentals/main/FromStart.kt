package com.elterel.unitedrentals.main

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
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
    fun <T : Activity> launch(target: Class<T>): T =
        open(app.packageManager.getLaunchIntentForPackage(app.packageName)!!, target)

    /** Opens the link [url] as the system does when a user taps it: a VIEW intent (category BROWSABLE) to the
     *  activity of this app whose intent filter takes it; then follows the app's hand-offs until [T] is up. */
    fun <T : Activity> link(url: String, target: Class<T>): T =
        open(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addCategory(Intent.CATEGORY_BROWSABLE).setPackage(app.packageName), target)

    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    @Suppress("UNCHECKED_CAST")
    private fun <T : Activity> open(intent: Intent, target: Class<T>): T {
        TestKeyStore.install()
        // A device has been up for a while when the app starts; the host's clock starts near zero, inside the app's
        // 500 ms click guard (DoubleClickGuard takes a key never clicked as clicked at 0), which would drop the
        // first navigation (a link's tab).
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        val first = checkNotNull(app.packageManager.resolveActivity(intent, 0)) { "no activity of the app takes $intent" }.activityInfo.name
        val started = mutableListOf(first)
        var activity = Robolectric.buildActivity(Class.forName(first) as Class<out Activity>, intent).setup().get()
        while (!target.isInstance(activity)) {
            val next = runCatching { waitFor { shadowOf(app).nextStartedActivity?.takeIf { it.component?.packageName == app.packageName } } }
                .getOrElse { error("${target.simpleName} not started; started $started") }
            started += next.component!!.className
            activity = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<out Activity>, next).setup().get()
        }
        return target.cast(activity)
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

    /** Waits until [text] shows, then a finger taps the control at or above it. */
    fun click(activity: Activity, text: String) {
        tap(text) { nodes(activity).firstOrNull { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } ||
            n.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().contains(text) } }
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
    }

    /** The nearest node at or above [node] with a click action, enabled or not. */
    fun clickable(node: SemanticsNode): SemanticsNode? =
        generateSequence(node) { it.parent }.firstOrNull { it.config.getOrNull(SemanticsActions.OnClick) != null }

    /** The control a finger on [node] works: [clickable], unless that control is disabled (a disabled control keeps
     *  its click action in the semantics, but refuses a finger). */
    fun control(node: SemanticsNode): SemanticsNode? =
        clickable(node)?.takeIf { it.config.getOrNull(SemanticsProperties.Disabled) == null }

    /** A finger on [node]: the control there is clicked; a disabled control or none fails the test. */
    fun press(node: SemanticsNode) {
        val at = checkNotNull(clickable(node)) { "nothing clickable at ${node.config}" }
        if (control(node) == null) throw AssertionError("a disabled control refuses the tap: ${at.config}")
        at.config[SemanticsActions.OnClick].action?.invoke()
    }

    /** A finger on [view]: a disabled or unclickable view fails the test (View.performClick alone would call a
     *  disabled view's listener). */
    fun press(view: View) {
        if (!view.isEnabled || !view.isClickable) throw AssertionError("the view refuses the tap (enabled ${view.isEnabled}, clickable ${view.isClickable}): $view")
        view.performClick()
    }

    /** Waits until [find] gives a node whose control is enabled, then a finger taps it; fails when none shows or
     *  its control stays disabled. */
    fun tap(what: String, find: () -> SemanticsNode?) {
        var seen: SemanticsNode? = null
        val at = runCatching { waitFor { find()?.also { seen = it }?.let(::control) } }.getOrElse {
            throw AssertionError(seen?.let { n -> clickable(n)?.let { "a disabled control refuses the tap at $what: ${it.config}" } ?: "nothing clickable at $what" }
                ?: "$what not shown")
        }
        at.config[SemanticsActions.OnClick].action?.invoke()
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
