package com.elterel.unitedrentals.invoices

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
import androidx.test.core.app.ApplicationProvider
import com.elterel.unitedrentals.main.FromStart
import com.elterel.unitedrentals.main.MainActivity
import com.elterel.unitedrentals.settings.SignedInBackend
import com.elterel.unitedrentals.util.DoubleClickGuard
import java.util.concurrent.TimeUnit
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive
import org.junit.Before
import org.junit.Rule
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import stubs.backend.BackendServer

/** Helpers of the invoices jobs run from the app's start (launcher, a user signed in, jane on 100001 unless said) through the bottom bar. */
abstract class InvoicesFromStart(email: String = "jane@acme.example", password: String = "Passw0rd1", account: String = "100001") {
    @get:Rule
    val backend = SignedInBackend(email, password, account)

    protected lateinit var main: MainActivity
    protected val app get() = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun clearClickGuard() {
        // The guard keeps click times of an earlier test, whose clock ran further than this one's.
        DoubleClickGuard.resetClickTime()
    }

    // ---- helpers: every window's Compose nodes (dialogs and sheets are windows of their own) ----------------
    @Suppress("UNCHECKED_CAST")
    protected fun roots(): List<View> {
        val global = Class.forName("android.view.WindowManagerGlobal")
        val views = global.getDeclaredField("mViews").apply { isAccessible = true }.get(global.getMethod("getInstance").invoke(null))
        return (views as List<View>).toList()
    }

    // As Compose's own test environment does before reading the tree: pending measure and layout first.
    protected fun nodesOf(view: View): List<SemanticsNode> =
        (if (view is ViewRootForTest) view.also { it.measureAndLayoutForTest() }.semanticsOwner.getAllSemanticsNodes(mergingEnabled = false) else emptyList()) +
            ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { nodesOf(g.getChildAt(it)) } } ?: emptyList())

    protected fun nodes() = roots().flatMap { nodesOf(it) }
    protected fun SemanticsNode.texts() = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
        config.getOrNull(SemanticsProperties.EditableText)?.text.let { listOfNotNull(it) }
    protected fun texts() = nodes().flatMap { it.texts() }
    protected fun SemanticsNode.says(text: String) = texts().any { it == text } ||
        config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().contains(text)

    protected fun settle(ms: Long = 600) = repeat((ms / 20).toInt()) { ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS); Thread.sleep(3) }

    protected fun see(vararg wanted: String): List<String> = try {
        FromStart.waitFor { texts().takeIf { t -> wanted.all { w -> t.any { it.contains(w) } } } }
    } catch (e: IllegalStateException) {
        throw AssertionError("wanted ${wanted.toList()} in ${texts()}", e)
    }

    /** A finger on the control at or above the node showing [text] (exactly, or containing it when [part]); a
     *  disabled control refuses it. */
    protected fun tap(text: String, part: Boolean = false) {
        settle() // past the app's double-click guard
        try {
            FromStart.tap(text) { nodes().lastOrNull { n -> if (part) n.texts().any { it.contains(text) } else n.says(text) } }
        } catch (e: AssertionError) {
            throw AssertionError("${e.message}; shown ${texts()}", e)
        }
        settle(200)
    }

    /** Whether the control at the node showing [text] is disabled (it refuses a finger). */
    protected fun disabled(text: String) = nodes().filter { it.says(text) }.any { FromStart.clickable(it) != null && FromStart.control(it) == null }

    /** Taps the text shown as [text] in any case (shared buttons may show their text in capitals). */
    protected fun tapAnyCase(text: String) = tap(FromStart.waitFor { texts().lastOrNull { it.equals(text, ignoreCase = true) } })

    /** The clickable nodes in drawing order, each with the texts under it. */
    protected fun clickables(): List<Pair<SemanticsNode, List<String>>> = nodes().filter { it.config.getOrNull(SemanticsActions.OnClick) != null }
        .map { n -> n to (listOf(n) + descendants(n)).flatMap { it.texts() } }

    protected fun descendants(n: SemanticsNode): List<SemanticsNode> = n.children.flatMap { listOf(it) + descendants(it) }

    protected fun type(into: String, text: String) {
        val node = FromStart.waitFor { nodes().firstOrNull { n -> n.config.getOrNull(SemanticsActions.SetText) != null && (n.says(into) || descendants(n).any { it.says(into) }) } }
        node.config[SemanticsActions.SetText].action?.invoke(androidx.compose.ui.text.AnnotatedString(text))
        settle(200)
    }

    protected fun started(): Intent = FromStart.waitFor { shadowOf(app).nextStartedActivity }

    @Suppress("UNCHECKED_CAST")
    protected fun table(name: String): MutableList<MutableMap<String, JsonElement>> {
        val tables = BackendServer::class.java.getDeclaredField("tables").apply { isAccessible = true }.get(backend.backend) as Map<String, Any?>
        return tables.getValue(name) as MutableList<MutableMap<String, JsonElement>>
    }

    protected fun MutableMap<String, JsonElement>.s(key: String) = (this[key] as? JsonPrimitive)?.content

    /** From the launcher to the invoices tab of account 100001, its open list shown. */
    protected fun openInvoices() {
        main = FromStart.main()
        see("Unpaid invoices")
        tap("Invoices")
        see("9001", "9002")
    }

    protected fun descs() = nodes().flatMap { it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() }

    protected fun dumpOnFailure(block: () -> Unit) = try { block() } catch (e: Throwable) {
        println("INVOICES texts: " + runCatching { texts() }.getOrNull())
        println("INVOICES descs: " + runCatching { descs() }.getOrNull())
        println("INVOICES clickables: " + runCatching { clickables().map { it.second } }.getOrNull())
        throw e
    }
}
