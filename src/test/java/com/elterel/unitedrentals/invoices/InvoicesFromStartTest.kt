package com.elterel.unitedrentals.invoices

import android.app.Application
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.elterel.unitedrentals.main.FromStart
import com.elterel.unitedrentals.main.MainActivity
import com.elterel.unitedrentals.settings.SignedInBackend
import com.elterel.unitedrentals.util.DoubleClickGuard
import java.util.concurrent.TimeUnit
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import stubs.backend.BackendServer

/** Invoices and the Rent tab, each job from the app's start (launcher, signed in, account 100001) through the bottom bar. */
@RunWith(AndroidJUnit4::class)
@org.junit.FixMethodOrder(org.junit.runners.MethodSorters.NAME_ASCENDING)
class InvoicesFromStartTest {
    @get:Rule
    val backend = SignedInBackend()

    private lateinit var main: MainActivity
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun clearClickGuard() {
        // The guard keeps click times of an earlier test, whose clock ran further than this one's.
        DoubleClickGuard.resetClickTime()
    }

    // ---- helpers: every window's Compose nodes (dialogs and sheets are windows of their own) ----------------
    @Suppress("UNCHECKED_CAST")
    private fun roots(): List<View> {
        val global = Class.forName("android.view.WindowManagerGlobal")
        val views = global.getDeclaredField("mViews").apply { isAccessible = true }.get(global.getMethod("getInstance").invoke(null))
        return (views as List<View>).toList()
    }

    private fun nodesOf(view: View): List<SemanticsNode> =
        (if (view is ViewRootForTest) view.semanticsOwner.getAllSemanticsNodes(mergingEnabled = false) else emptyList()) +
            ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { nodesOf(g.getChildAt(it)) } } ?: emptyList())

    private fun nodes() = roots().flatMap { nodesOf(it) }
    private fun SemanticsNode.texts() = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
        config.getOrNull(SemanticsProperties.EditableText)?.text.let { listOfNotNull(it) }
    private fun texts() = nodes().flatMap { it.texts() }
    private fun SemanticsNode.says(text: String) = texts().any { it == text } ||
        config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().contains(text)

    private fun settle(ms: Long = 600) = repeat((ms / 20).toInt()) { ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS); Thread.sleep(3) }

    private fun see(vararg wanted: String): List<String> = try {
        FromStart.waitFor { texts().takeIf { t -> wanted.all { w -> t.any { it.contains(w) } } } }
    } catch (e: IllegalStateException) {
        throw AssertionError("wanted ${wanted.toList()} in ${texts()}", e)
    }

    /** Clicks the nearest clickable at or above the node showing [text] (exactly, or containing it when [part]). */
    private fun tap(text: String, part: Boolean = false) {
        settle() // past the app's double-click guard
        val node = try {
            FromStart.waitFor { nodes().lastOrNull { n -> if (part) n.texts().any { it.contains(text) } else n.says(text) } }
        } catch (e: IllegalStateException) {
            throw AssertionError("no $text in ${texts()}", e)
        }
        var at: SemanticsNode? = node
        while (at != null && at.config.getOrNull(SemanticsActions.OnClick) == null) at = at.parent
        checkNotNull(at?.config?.getOrNull(SemanticsActions.OnClick)) { "nothing clickable at $text" }.action?.invoke()
        settle(200)
    }

    /** The clickable nodes in drawing order, each with the texts under it. */
    private fun clickables(): List<Pair<SemanticsNode, List<String>>> = nodes().filter { it.config.getOrNull(SemanticsActions.OnClick) != null }
        .map { n -> n to (listOf(n) + descendants(n)).flatMap { it.texts() } }

    private fun descendants(n: SemanticsNode): List<SemanticsNode> = n.children.flatMap { listOf(it) + descendants(it) }

    private fun type(into: String, text: String) {
        val node = FromStart.waitFor { nodes().firstOrNull { n -> n.config.getOrNull(SemanticsActions.SetText) != null && (n.says(into) || descendants(n).any { it.says(into) }) } }
        node.config[SemanticsActions.SetText].action?.invoke(androidx.compose.ui.text.AnnotatedString(text))
        settle(200)
    }

    private fun started(): Intent = FromStart.waitFor { shadowOf(app).nextStartedActivity }

    @Suppress("UNCHECKED_CAST")
    private fun table(name: String): MutableList<MutableMap<String, JsonElement>> {
        val tables = BackendServer::class.java.getDeclaredField("tables").apply { isAccessible = true }.get(backend.backend) as Map<String, Any?>
        return tables.getValue(name) as MutableList<MutableMap<String, JsonElement>>
    }

    private fun MutableMap<String, JsonElement>.s(key: String) = (this[key] as? JsonPrimitive)?.content

    /** From the launcher to the invoices tab of account 100001, its open list shown. */
    private fun openInvoices() {
        main = FromStart.main()
        see("Unpaid invoices")
        tap("Invoices")
        see("9001", "9002")
    }

    private fun dumpOnFailure(block: () -> Unit) = try { block() } catch (e: Throwable) {
        println("INVOICES texts: " + runCatching { texts() }.getOrNull())
        println("INVOICES clickables: " + runCatching { clickables().map { it.second } }.getOrNull())
        throw e
    }

    // ---- jobs -------------------------------------------------------------------------------------------------
    @Test
    fun browsesOpenAndClosedInvoicesAndSelectsSeveral() = dumpOnFailure {
        openInvoices()
        assertTrue(texts().none { it.contains("9003") })

        tap("Select multiple")
        println("INVOICES step select")
        tap("9001", part = true)
        tap("9002", part = true)
        println("INVOICES selection: " + texts())
        see("Cancel")
    }

    @Test
    fun showsAnInvoicesDetailsWithItsBranchToCallOrDriveTo() = dumpOnFailure {
        openInvoices()
        tap("9001", part = true)
        see("INVOICE DETAILS", "Tower Site", "PO-1001", "RENTAL BRANCH", "500 Industrial Blvd")

        tap("555", part = true)
        val call = started()
        assertEquals(Intent.ACTION_DIAL, call.action)
        assertTrue(call.dataString, call.dataString!!.startsWith("tel:") && call.dataString!!.contains("555"))

        tap("500 Industrial Blvd")
        println("INVOICES sheet: " + texts())
        tap("Directions")
        val directions = started()
        assertEquals(Intent.ACTION_VIEW, directions.action)
        assertTrue(directions.dataString, directions.dataString!!.startsWith("geo:32.79,-96.82"))
    }

    @Test
    fun paysAnInvoiceWithTheSavedCardAndItLeavesTheOpenList() = dumpOnFailure {
        openInvoices()
        tap("9001", part = true)
        tap("Pay now")
        // The balance with the card surcharge and its tax, and the saved default card.
        see("Invoice amount", "\$1,250.00", "Credit card surcharge", "\$37.50", "Default payment method")
        tap("SUBMIT")
        see("Your payment was received.")
        val paid = table("payments").filter { it.s("invoiceId") == "9001" }
        assertEquals(paid.toString(), 1, paid.size)
        assertEquals("PD", table("invoices").first { it.s("id") == "9001" }.s("status"))
        tap("DONE")
        val back = FromStart.waitFor { texts().takeIf { t -> t.any { it.contains("9002") } && t.none { it.contains("9001") } } }
        assertTrue(back.toString(), back.isNotEmpty())
    }
}
