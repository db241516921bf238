package com.elterel.unitedrentals.invoices

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.elterel.unitedrentals.main.FromStart
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/**
 * Credit memos of account 100002 from the app's start, seen by its payables clerk (who may view invoices of 100002
 * and 100001): one on the contract of an open invoice, one alone; switching the account inside invoices.
 */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h2400dp")
class InvoiceCreditsFromStartTest : InvoicesFromStart("payables@bolt.example", "Payables1", "100002") {
    private fun openCredits() {
        main = FromStart.main()
        tap("Invoices")
        see("9101-001", "9101-002", "9102-001")
    }

    @Test
    fun anInvoiceShowsTheCreditMemoOnItsContract() = dumpOnFailure {
        openCredits()
        tap("9101-001")
        see("INVOICE DETAILS", "Credit memo available")
        tap("Credit memo available")
        see("Balance of \$2,100.00 on invoice 9101", "9101-002")
    }

    @Test
    fun aCreditWithoutInvoicesOnItsContractShowsTheCreditOnlyScreen() = dumpOnFailure {
        openCredits()
        tap("9102-001")
        see("NO INVOICES TO APPLY THE CREDIT TO", "There are no open invoices on contract 9102 that this credit can be applied to.")
    }

    @Test
    fun switchesTheAccountInsideInvoices() = dumpOnFailure {
        openCredits()
        tap("Bolt Builders")
        see("Acme Construction")
        tap("Acme Construction")
        see("9001-001", "9002-001", "#100001")
        assertTrue(texts().none { it.contains("9101") })
    }
}
