package com.elterel.unitedrentals.invoices

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.elterel.unitedrentals.main.FromStart
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** The invoices list from the app's start: the open tab, multi-select, filter (the closed tab too) and sort. */
@RunWith(AndroidJUnit4::class)
class InvoicesFromStartTest : InvoicesFromStart() {
    /** Clicks the clickable without text on the line of [text] (a switch or an icon beside its label). */
    private fun tapBeside(text: String) {
        settle()
        val label = nodes().last { n -> n.texts().contains(text) }
        FromStart.press(clickables().last { (n, t) -> t.isEmpty() && n.boundsInRoot.center.y in label.boundsInRoot.top..label.boundsInRoot.bottom }.first)
        settle(200)
    }

    /** The icons of the list header without text: sort, then filter. */
    private fun headerIcon(index: Int) = clickables().filter { it.second.isEmpty() }[index].first

    @Test
    fun browsesOpenInvoicesAndSelectsSeveral() = dumpOnFailure {
        openInvoices()
        assertTrue(texts().none { it.contains("9003") })

        tap("Select multiple")
        tap("9001", part = true)
        tap("9002", part = true)
        // Both rows selected: the bar counts them and offers to cancel the selection.
        val selected = FromStart.waitFor { texts().takeIf { "Cancel" in it && "2" in it } }
        assertTrue(selected.toString(), selected.isNotEmpty())
    }

    @Test
    fun filtersTheOpenListByStatus() = dumpOnFailure {
        openInvoices()
        settle()
        FromStart.press(headerIcon(1))
        see("Filter", "Partially paid")
        tap("Partially paid")
        tap("SAVE")
        val shown = FromStart.waitFor { texts().takeIf { t -> t.none { it.contains("9001") } && t.any { it.contains("9002") } } }
        assertTrue(shown.toString(), shown.isNotEmpty())
    }

    @Test
    fun filtersTheClosedListByJobsite() = dumpOnFailure {
        openInvoices()
        tap("CLOSED")
        see("9003-001", "9004-001")
        settle()
        FromStart.press(headerIcon(1))
        see("Filter", "Select a jobsite")
        tap("Select a jobsite")
        tap("Tower Site")
        tap("APPLY")
        see("1 Selected")
        tap("SAVE")
        // 9003 is on Tower Site, 9004 on Bridge Repair.
        val shown = FromStart.waitFor { texts().takeIf { t -> t.none { it.contains("9004") } && t.any { it.contains("9003") } } }
        assertTrue(shown.toString(), shown.isNotEmpty())
    }

    @Test
    fun sortsTheOpenListByAmountAscending() = dumpOnFailure {
        openInvoices()
        settle()
        FromStart.press(headerIcon(0))
        see("Sort by", "Descending order")
        tap("Invoice amount")
        tapBeside("Descending order")
        tap("Save")
        // $300.00 (9002) before $1,250.00 (9001).
        val order = FromStart.waitFor { texts().takeIf { t -> "Sort by" !in t && t.indexOfFirst { it.contains("9002") } in 0 until t.indexOfFirst { it.contains("9001") } } }
        assertTrue(order.toString(), order.isNotEmpty())
    }
}
