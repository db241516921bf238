package com.elterel.unitedrentals.invoices

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.elterel.unitedrentals.main.FromStart
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** Paying an invoice from the app's start: a new bank account, the saved card. */
@RunWith(AndroidJUnit4::class)
class InvoicePaymentFromStartTest : InvoicesFromStart() {
    @Test
    fun addingABankAccountShowsTheRoutingNumberError() = dumpOnFailure {
        openInvoices()
        tap("9001", part = true)
        tap("Pay now")
        tap("Select a payment method")
        tap("Add bank account")
        see("ENTER BANK ACCOUNT INFORMATION", "AGREE AND ADD ACCOUNT")
        type("Bank name", "First Bank")
        type("Account number", "12345678")
        type("Bank routing number", "123456789")
        // The form says so as the number is typed, and its button refuses a tap.
        see("Enter a valid bank routing number.")
        assertTrue(disabled("AGREE AND ADD ACCOUNT"))
        assertTrue(table("ach").none { it.s("accountId") == "100001" })
    }

    @Test
    fun paysAnInvoiceWithTheSavedCardAndItLeavesTheOpenList() = dumpOnFailure {
        openInvoices()
        tap("9001", part = true)
        tap("Pay now")
        // The balance with the card surcharge and its tax, and the saved default card.
        see("Invoice amount", "\$1,250.00", "Credit card surcharge", "\$37.50", "(Default)")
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
