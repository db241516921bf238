package com.elterel.unitedrentals.login

import android.app.Application
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.main.FromStart
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** The sign-in screens as a user meets them: the current fragment of the sign-in graph, its fields and buttons,
 *  and what shows in any window (dialogs, sheets). */
object SignInScreens {
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    /** Waits until the sign-in graph shows a fragment of [type] and returns it. */
    fun <F : Fragment> screen(activity: SignInHostActivity, type: Class<F>): F = FromStart.waitFor {
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_sign_in) as NavHostFragment
        host.childFragmentManager.primaryNavigationFragment?.takeIf { type.isInstance(it) && it.view?.isShown == true }?.let(type::cast)
    }

    /** Types [text] into the screen's [field] once the screen's data binding is in place (its text watchers set). */
    fun type(screen: Fragment, field: Int, text: String) {
        DataBindingUtil.findBinding<ViewDataBinding>(screen.requireView())?.executePendingBindings()
        screen.requireView().findViewById<EditText>(field).setText(text)
        ShadowLooper.idleMainLooper()
    }

    /** Waits until the screen's [button] is enabled, then a finger taps it. */
    fun tap(screen: Fragment, button: Int = R.id.sign_in_btn) {
        FromStart.press(runCatching { FromStart.waitFor { screen.requireView().findViewById<View>(button).takeIf { it.isEnabled } } }
            .getOrElse { error("button not enabled on $screen (resumed ${screen.isResumed}); shown ${texts(screen.requireView())}; " +
                "screens ${screen.parentFragmentManager.fragments}") })
        ShadowLooper.idleMainLooper()
    }

    /** The next activity of this app that was started (system screens such as permission prompts skipped). */
    fun nextStarted(): Intent = FromStart.waitFor { shadowOf(app).nextStartedActivity?.takeIf { it.component?.packageName == app.packageName } }

    /** Root views of every window (activities, dialogs, sheets). */
    @Suppress("UNCHECKED_CAST")
    fun windows(): List<View> {
        val global = Class.forName("android.view.WindowManagerGlobal")
        val instance = global.getMethod("getInstance").invoke(null)
        return (global.getDeclaredField("mViews").apply { isAccessible = true }.get(instance) as List<View>).toList()
    }

    /** The texts shown in any window: TextViews and Compose text. */
    fun shownTexts(): List<String> = windows().flatMap { texts(it) }

    private fun texts(view: View): List<String> {
        if (!view.isShown) return emptyList()
        val found = mutableListOf<String>()
        if (view is TextView && !view.text.isNullOrEmpty()) found += view.text.toString()
        if (view is ViewRootForTest) found += nodes(view).flatMap { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }
        if (view is ViewGroup) (0 until view.childCount).forEach { found += texts(view.getChildAt(it)) }
        return found
    }

    private fun composeRoots(view: View): List<ViewRootForTest> =
        (if (view is ViewRootForTest) listOf(view) else emptyList()) +
            (if (view is ViewGroup) (0 until view.childCount).flatMap { composeRoots(view.getChildAt(it)) } else emptyList())

    private fun nodes(root: ViewRootForTest): List<SemanticsNode> = root.semanticsOwner.getAllSemanticsNodes(mergingEnabled = false)

    /** Every semantics node of every window, the pending Compose roots laid out first (Robolectric draws no dialog
     *  windows, so a sheet's content is not laid out otherwise), later windows last. */
    fun allNodes(): List<SemanticsNode> = windows().filter { it.isShown }.flatMap { composeRoots(it) }
        .onEach { it.measureAndLayoutForTest() }.flatMap { nodes(it) }

    /** Waits until [text] shows in any window, then a finger taps the Compose control at or above it. */
    fun click(text: String) {
        runCatching { FromStart.tap(text) {
            windows().flatMap { composeRoots(it) }.flatMap { nodes(it) }.firstOrNull { n ->
                n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text }
            }
        } }.getOrElse { error("${it.message}; shown: ${shownTexts()}") }
        ShadowLooper.idleMainLooper()
    }

    private fun SemanticsNode.texts(): List<String> = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }

    private fun SemanticsNode.withText(): Boolean = texts().isNotEmpty() || children.any { it.withText() }

    private fun SemanticsNode.clickable(): SemanticsNode? = FromStart.clickable(this)

    /** The texts of every window's laid-out Compose roots. */
    fun laidOutTexts(): List<String> = allNodes().flatMap { it.texts() }

    /** Waits past the app's double-click guard, then taps the clickable node at or above the last node (topmost
     *  window) showing [text]. */
    fun tapLast(text: String) {
        ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS)
        runCatching { FromStart.tap(text) { lastClickable(text) } }.getOrElse { error("${it.message}; shown: ${laidOutTexts()}") }
        ShadowLooper.idleMainLooper()
    }

    private fun lastClickable(text: String) =
        allNodes().filter { n -> n.texts().any { it.equals(text, ignoreCase = true) } }.asReversed().firstNotNullOfOrNull { it.clickable() }

    /** As [tapLast], scrolling the topmost scrollable list down until [text] shows (a lazy list composes only what
     *  is in view). */
    fun tapLastScrolling(text: String) {
        ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS)
        repeat(60) {
            lastClickable(text)?.let {
                FromStart.press(it)
                ShadowLooper.idleMainLooper()
                return
            }
            allNodes().lastOrNull { it.config.getOrNull(SemanticsActions.ScrollBy) != null }
                ?.config?.get(SemanticsActions.ScrollBy)?.action?.invoke(0f, 300f)
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS)
        }
        error("'$text' not reached; shown: ${laidOutTexts()}")
    }

    /** Types [text] into the last text field shown (the topmost window's). */
    fun typeLast(text: String) {
        val field = FromStart.waitFor { allNodes().lastOrNull { it.config.getOrNull(SemanticsActions.SetText) != null } }
        checkNotNull(field.config.getOrNull(SemanticsActions.SetText)).action?.invoke(androidx.compose.ui.text.AnnotatedString(text))
        ShadowLooper.idleMainLooper()
    }

    /** Taps the clickable node without text that sits in the row of [text] (an icon such as a favourite star). */
    fun tapIconBeside(text: String) {
        ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS)
        val icon = runCatching { FromStart.waitFor {
            val nodes = allNodes()
            val row = nodes.lastOrNull { text in it.texts() }?.let { it.clickable() ?: it } ?: return@waitFor null
            nodes.lastOrNull { n -> n.config.getOrNull(SemanticsActions.OnClick) != null && !n.withText() &&
                n.boundsInRoot.center.y in row.boundsInRoot.top..row.boundsInRoot.bottom }
        } }.getOrElse { error("no icon beside '$text'; shown: ${laidOutTexts()}") }
        FromStart.press(icon)
        ShadowLooper.idleMainLooper()
    }

    /** Taps the topmost clickable node without text (e.g. a top bar's icon) of the activity's window. */
    fun tapTopIcon(activity: android.app.Activity) {
        ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS)
        val icon = FromStart.waitFor {
            composeRoots(activity.window.decorView).onEach { it.measureAndLayoutForTest() }.flatMap { nodes(it) }
                .filter { it.config.getOrNull(SemanticsActions.OnClick) != null && !it.withText() }.minByOrNull { it.boundsInRoot.top }
        }
        FromStart.press(icon)
        ShadowLooper.idleMainLooper()
    }

    /** Waits until [text] shows in some window. */
    fun waitForText(text: String) = runCatching { FromStart.waitFor { shownTexts().takeIf { text in it } } }
        .getOrElse { error("'$text' not shown; shown: ${shownTexts()}") }

    /** The user as the backend stand-in keeps it: its profile (tcusersData), read through a sign-in of its own. */
    fun storedUser(port: Int, email: String, password: String): JsonObject {
        val connection = URL("http://127.0.0.1:$port/cdt/mobile/login").openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/json")
        connection.outputStream.use { it.write("""{"id":"$email","password":"$password"}""".toByteArray()) }
        val body = Json.parseToJsonElement(connection.inputStream.bufferedReader().readText()).jsonObject
        return body["result"]!!.jsonObject["tcusersData"]!!.jsonObject
    }
}
