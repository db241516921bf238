/*
 * Each test opens the invoice list from the start, taps invoice 9001, and then checks the details,
 * the intents started from the branch, or a PO edit. Started intents are read from the shadow
 * application, and the saved PO is read from the backend's invoices table.
 */
package com.elterel.unitedrentals.invoices

import android.content.Intent
import com.elterel.unitedrentals.main.FromStart
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** One invoice from the app's start: its details and branch, its PO, its PDF. */
@RunWith(AndroidJUnit4::class)
class InvoiceDetailsFromStartTest : InvoicesFromStart() {
    @Test
    fun showsAnInvoicesDetailsWithItsBranchToCallOrDriveTo() = dumpOnFailure {
        openInvoices()
        // part = true matches any text that contains 9001.
        tap("9001", part = true)
        see("INVOICE DETAILS", "Tower Site", "PO-1001", "RENTAL BRANCH", "500 Industrial Blvd")

        tap("555", part = true)
        // Taking the next started intent consumes it, so the later directions intent comes next.
        val call = started()
        assertEquals(Intent.ACTION_DIAL, call.action)
        assertTrue(call.dataString, call.dataString!!.startsWith("tel:") && call.dataString!!.contains("555"))

        tap("500 Industrial Blvd")
        tap("DIRECTIONS")
        val directions = started()
        assertEquals(Intent.ACTION_VIEW, directions.action)
        // The address appears in the intent's data URI with its spaces percent-encoded as %20.
        assertTrue(directions.dataString, directions.dataString!!.contains("500%20Industrial%20Blvd"))
    }

    @Test
    fun showsTheInvoicesBranchByTheNameOfItsType() = dumpOnFailure {
        openInvoices()
        tap("9001", part = true)
        see("RENTAL BRANCH", "General Rentals", "500 Industrial Blvd")
    }

    @Test
    fun editsThePurchaseOrder() = dumpOnFailure {
        openInvoices()
        tap("9001", part = true)
        see("PO-1001")
        // Lets layout settle so the PO's bounds used below are final.
        settle()
        // If several nodes show PO-1001, the last one in drawing order is taken.
        val po = nodes().last { n -> n.texts().contains("PO-1001") }
        // The pencil beside the PO: the clickable without text on the PO's line.
        val edit = clickables().first { (n, t) -> t.isEmpty() && n.boundsInRoot.center.y in po.boundsInRoot.top..po.boundsInRoot.bottom }.first
        FromStart.press(edit)
        see("Edit PO", "SAVE")
        type("PO-1001", "PO-7777")
        tap("SAVE")
        see("INVOICE DETAILS", "PO-7777")
        // The new PO must also reach the backend's row for invoice 9001, not only the screen.
        assertEquals("PO-7777", table("invoices").first { it.s("id") == "9001" }.s("po"))
    }

}
