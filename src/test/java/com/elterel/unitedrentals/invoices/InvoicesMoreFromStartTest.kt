/*
 * Drives the app from its start through the FromStart helpers and the inherited InvoicesFromStart
 * base, and edits the server's tables between steps to change what the next request returns. A
 * typical test either changes a table and then opens the screen, or opens the screen, changes the
 * server underneath it and then triggers a refresh. It then waits on screen texts with see or
 * FromStart.waitFor. Gestures that a semantics click does not reach, such as a pull down or a
 * press on a read-only field, are built from raw MotionEvents dispatched to the activity's decor
 * view. Some tests pin a 411×2400 dp screen through the Config qualifiers.
 */
package com.elterel.unitedrentals.invoices

import android.os.SystemClock
import android.view.MotionEvent
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.elterel.unitedrentals.main.FromStart
import com.google.android.material.datepicker.MaterialDatePicker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import kotlinx.serialization.json.JsonPrimitive
import org.robolectric.annotation.Config
import stubs.backend.BackendServer

/** More invoices jobs from the app's start: the closed tab, the empty state and refresh, pull to refresh, an issue reported
 * from the error view, paying with a new bank account. */
@RunWith(AndroidJUnit4::class)
class InvoicesMoreFromStartTest : InvoicesFromStart() {
    @Test
    fun theClosedTabShowsThePaidInvoices() = dumpOnFailure {
        openInvoices()
        tap("CLOSED")
        see("9003-001", "9004-001")
        assertTrue(texts().none { it.contains("9001") })
    }

    @Test
    fun anAccountWithoutInvoicesShowsTheEmptyStateUntilARefreshBringsOne() = dumpOnFailure {
        // Account 100001's rows are kept in acme before removal, so the same rows can be put back
        // later.
        val acme = table("invoices").filter { it.s("accountId") == "100001" }
        table("invoices").removeAll(acme)
        // The main screen starts only after the removal, so its first load sees no invoices for
        // the account.
        main = FromStart.main()
        see("Unpaid invoices")
        tap("Invoices")
        see("NO OPEN INVOICES", "You are all paid up.")
        // The invoices are back on the server: refreshing shows them.
        table("invoices").addAll(acme)
        tapAnyCase("Refresh")
        see("9001-001", "9002-001")
    }

    @Test
    @Config(qualifiers = "w411dp-h2400dp")
    fun pullingTheListDownRefreshesIt() = dumpOnFailure {
        openInvoices()
        // Paid elsewhere meanwhile: the server now holds 9002 as paid.
        table("invoices").first { it.s("id") == "9002" }.apply { put("status", JsonPrimitive("PD")); put("balance", JsonPrimitive("0.00")) }
        settle()
        // The pull starts from the centre of the last node that shows 9001.
        val from = FromStart.waitFor { nodes().lastOrNull { n -> n.texts().any { it.contains("9001") } } }.boundsInWindow.center
        val view = main.window.decorView
        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from.x, from.y, 0))
        // Forty moves of 20 px each walk the pointer down 800 px, settling 20 ms between moves.
        for (step in 1..40) {
            settle(20)
            view.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, from.x, from.y + step * 20f, 0))
        }
        // Released at the same 800 px offset the last move reached.
        view.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, from.x, from.y + 800f, 0))
        val shown = FromStart.waitFor { texts().takeIf { t -> t.any { it.contains("9001") } && t.none { it.contains("9002") } } }
        assertTrue(shown.toString(), shown.isNotEmpty())
    }

    @Suppress("UNCHECKED_CAST")
    @Test
    fun reportsAnIssueFromTheErrorViewThenTriesAgain() = dumpOnFailure {
        // The server cannot read its invoices (an outage): every invoices request fails with a server error.
        val tables = BackendServer::class.java.getDeclaredField("tables").apply { isAccessible = true }.get(backend.backend) as MutableMap<String, MutableList<*>>
        val invoices = tables.getValue("invoices")
        // Any loop over this list throws from iterator(), so every read of the invoices table
        // fails. The original list was kept to be put back.
        tables["invoices"] = object : ArrayList<Any?>() { override fun iterator(): MutableIterator<Any?> = error("invoices store down") }
        main = FromStart.main()
        tap("Invoices")
        // Matches the message ignoring case and keeps the exact shown text, so see can check it
        // again later.
        val error = FromStart.waitFor { texts().lastOrNull { it.equals("The server could not handle the request.", ignoreCase = true) } }
        tapAnyCase("Report issue")
        // The feedback form is the SDK's (its stand-in shows none); the app stays on its error view.
        see(error)
        // The real rows are restored before retrying, so Try again loads 9001 and 9002.
        tables["invoices"] = invoices
        tapAnyCase("Try again")
        see("9001-001", "9002-001")
    }

    /** A real press and release at [node] (a read-only field reacts to press interactions, not to a semantics click). */
    private fun press(node: SemanticsNode) {
        // Settles first so the node's bounds reflect the current layout.
        settle()
        val at = node.boundsInWindow.center
        val view = main.window.decorView
        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at.x, at.y, 0))
        // Holds the press for 100 ms before release. The 300 ms settle afterwards lets whatever
        // the press opened appear.
        settle(100)
        view.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, at.x, at.y, 0))
        settle(300)
    }

    @Test
    @Config(qualifiers = "w411dp-h2400dp")
    fun aCanadianBankAccountsEndDateIsChosenInThePicker() = dumpOnFailure {
        // A CAD invoice makes the form ask for the Canadian bank fields checked below.
        table("invoices").first { it.s("id") == "9001" }["currency"] = JsonPrimitive("CAD")
        openInvoices()
        tap("9001", part = true)
        tap("Pay now")
        tap("Select a payment method")
        tap("Add bank account")
        see("Transit number", "Institution code")
        // A lambda, so the node is found again after the date is confirmed and reads the field's
        // current semantics.
        val field = { nodes().last { n -> n.config.getOrNull(SemanticsProperties.EditableText) != null && descendants(n).any { it.says("Authorization end date") } } }
        press(FromStart.waitFor { nodes().lastOrNull { it.says("Authorization end date") } })
        // Waits until a MaterialDatePicker has been added to the activity's fragment manager.
        val picker = FromStart.waitFor { main.supportFragmentManager.fragments.filterIsInstance<MaterialDatePicker<*>>().firstOrNull() }
        settle(200)
        // Waits until the picker's dialog exists and holds its confirm button, then presses it.
        FromStart.press(FromStart.waitFor { picker.dialog?.findViewById<android.view.View>(com.google.android.material.R.id.confirm_button) })
        settle()
        assertTrue(field().config[SemanticsProperties.EditableText].text.isNotEmpty())
    }

    @Test
    @Config(qualifiers = "w411dp-h2400dp")
    fun paysAnInvoiceWithANewBankAccountAndItLeavesTheOpenList() = dumpOnFailure {
        openInvoices()
        tap("9001", part = true)
        tap("Pay now")
        tap("Select a payment method")
        tap("Add bank account")
        see("ENTER BANK ACCOUNT INFORMATION", "AGREE AND ADD ACCOUNT")
        type("Bank name", "First Bank")
        type("Account number", "12345678")
        type("Bank routing number", "111000025")
        press(FromStart.waitFor { nodes().lastOrNull { it.says("Authorization end date") } })
        val picker = FromStart.waitFor { main.supportFragmentManager.fragments.filterIsInstance<MaterialDatePicker<*>>().firstOrNull() }
        settle(200)
        FromStart.press(FromStart.waitFor { picker.dialog?.findViewById<android.view.View>(com.google.android.material.R.id.confirm_button) })
        settle()
        // Both terms accepted: the two checkboxes of the form.
        nodes().filter { it.config.getOrNull(SemanticsProperties.ToggleableState) != null }.forEach {
            FromStart.press(it); settle(200)
        }
        tap("AGREE AND ADD ACCOUNT")
        see("Bank account added")
        // single fails if the account has no bank account row or more than one.
        val ach = table("ach").single { it.s("accountId") == "100001" }
        assertEquals("First Bank", ach.s("bankname"))
        tap("DONE")
        tap("Select a payment method", part = true)
        tap("First Bank", part = true)
        tap("SUBMIT")
        see("Your payment was received.")
        val paid = table("payments").single { it.s("invoiceId") == "9001" }
        // The payment's method must be the new bank account's seq.
        assertEquals(ach.s("seq"), paid.s("method"))
        assertEquals("PD", table("invoices").first { it.s("id") == "9001" }.s("status"))
        tap("DONE")
        // Back on the list, 9002 remains and 9001 is gone.
        val back = FromStart.waitFor { texts().takeIf { t -> t.any { it.contains("9002") } && t.none { it.contains("9001") } } }
        assertTrue(back.toString(), back.isNotEmpty())
    }
}
