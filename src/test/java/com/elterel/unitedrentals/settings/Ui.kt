package com.elterel.unitedrentals.settings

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
import com.elterel.unitedrentals.main.FromStart
import java.util.concurrent.TimeUnit
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import stubs.backend.BackendServer

/** What a user sees and taps in every window the app shows (activity, dialogs, sheets), for the from-start tests. */
object Ui {
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    fun nodes(): List<SemanticsNode> {
        val global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null)
        val views = global.javaClass.getDeclaredField("mViews").apply { isAccessible = true }.get(global) as List<*>
        return views.toList().filterIsInstance<View>().flatMap { nodes(it) }
    }

    private fun nodes(view: View): List<SemanticsNode> {
        val found = mutableListOf<SemanticsNode>()
        if (view is ViewRootForTest) {
            // Pending measure and layout run now, as Compose's test environment does: the JVM host never draws dialog
            // windows, so a dialog's content is otherwise not laid out when it is read.
            if (view.view.isAttachedToWindow && view.hasPendingMeasureOrLayout) view.measureAndLayoutForTest()
            found += view.semanticsOwner.getAllSemanticsNodes(mergingEnabled = false)
        }
        if (view is ViewGroup) (0 until view.childCount).forEach { found += nodes(view.getChildAt(it)) }
        return found
    }

    fun SemanticsNode.texts(): List<String> = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
        listOfNotNull(config.getOrNull(SemanticsProperties.EditableText)?.text)

    fun texts(): List<String> = nodes().flatMap { it.texts() }

    /** Waits until every one of [wanted] shows; fails with what does show. */
    fun see(vararg wanted: String): List<String> {
        var shown = emptyList<String>()
        return runCatching { FromStart.waitFor { texts().also { shown = it }.takeIf { it.containsAll(wanted.toList()) } } }
            .getOrElse { throw AssertionError("wanted ${wanted.toList()}, shown $shown") }
    }

    /** Waits until [unwanted] no longer shows. */
    fun gone(unwanted: String) = runCatching { FromStart.waitFor { texts().takeIf { unwanted !in it } } }
        .getOrElse { throw AssertionError("$unwanted still shown in ${texts()}") }

    private fun SemanticsNode.shows(text: String) = texts().any { it.equals(text, ignoreCase = true) } ||
        text in config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()

    private fun find(text: String): SemanticsNode = runCatching { FromStart.waitFor { nodes().lastOrNull { it.shows(text) } } }
        .getOrElse { throw AssertionError("no $text in ${texts()}") }

    /** A finger taps the control at or above the (last) node showing [text] (any case) or described by it; a
     *  disabled control refuses it. */
    fun tap(text: String) {
        settle() // past the app's double-click guard
        FromStart.tap(text) { nodes().lastOrNull { it.shows(text) && FromStart.clickable(it) != null } ?: nodes().lastOrNull { it.shows(text) } }
        settle()
    }

    /** A finger taps the control around the node showing [text] that is not a text field itself. */
    fun tapAround(text: String) {
        settle()
        var at: SemanticsNode? = find(text)
        while (at != null && (at.config.getOrNull(SemanticsActions.OnClick) == null || at.config.getOrNull(SemanticsActions.SetText) != null)) at = at.parent
        FromStart.press(checkNotNull(at) { "nothing clickable around $text" })
        settle()
    }

    /** Types [text] into the [n]th text field shown. */
    fun typeIn(n: Int, text: String) {
        val field = FromStart.waitFor { nodes().filter { it.config.getOrNull(SemanticsActions.SetText) != null }.getOrNull(n) }
        checkNotNull(field.config.getOrNull(SemanticsActions.SetText)).action?.invoke(AnnotatedString(text))
        settle()
    }

    /** Types [text] into the field labelled [label] (its label, placeholder or current text). */
    fun type(label: String, text: String) {
        var at: SemanticsNode? = find(label)
        while (at != null && at.config.getOrNull(SemanticsActions.SetText) == null) at = at.parent
        checkNotNull(at?.config?.getOrNull(SemanticsActions.SetText)) { "no field at $label" }.action?.invoke(AnnotatedString(text))
        settle()
    }

    /** Taps the first switch shown. */
    fun tapSwitch() {
        FromStart.press(FromStart.waitFor { nodes().firstOrNull { it.config.getOrNull(SemanticsProperties.ToggleableState) != null } })
        settle()
    }

    /** The intents the app started since the last call. */
    fun intents(): List<Intent> = generateSequence { shadowOf(app).nextStartedActivity }.toList()

    /** The first intent the app starts from now on. */
    fun nextIntent(): Intent = FromStart.waitFor { intents().firstOrNull() }

    fun settle() = repeat(30) { ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS); Thread.sleep(20) }

    fun JsonElement?.str() = (this as? JsonPrimitive)?.content

    /** The rows of one of the backend stand-in's tables. */
    @Suppress("UNCHECKED_CAST")
    fun rows(backend: SignedInBackend, table: String): List<Map<String, JsonElement>> =
        (field(backend, "tables") as Map<String, List<Map<String, JsonElement>>>).getValue(table)

    fun field(backend: SignedInBackend, name: String): Any? =
        BackendServer::class.java.getDeclaredField(name).apply { isAccessible = true }.get(backend.backend)
}
