/*
 * Unit tests for InvoicesPaymentRulesHelper and InvoicesSharingRuleValidator, which take lists
 * built by invoice() and return a sealed result for each case. Each assertion feeds one selection
 * and compares the result with the expected outcome, including the lists the result carries.
 */
package com.elterel.unitedrentals.invoices

import com.elterel.unitedrentals.invoices.helpers.InvoicesPaymentRulesHelper
import com.elterel.unitedrentals.invoices.helpers.InvoicesSharingRuleValidator
import com.elterel.unitedrentals.invoices.viewdata.InvoicesPaymentInfo
import com.elterel.unitedrentals.invoices.viewdata.InvoicesShareRule
import com.elterel.unitedrentals.urshared.invoices.entity.InvoiceStatus
import com.elterel.unitedrentals.urshared.invoices.entity.InvoiceType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The checks that decide whether selected invoices may be paid or shared. */
class InvoicesPaymentAndSharingRulesTest {

    /**
     * Only the number, balance, credit flag, status and PDF flag vary. The balance fills the
     * balance, the amount and both of their text forms, uniqueId repeats the number, and the
     * sequence is always "001".
     */
    private fun invoice(
        number: String,
        balance: Double,
        isCredit: Boolean = false,
        status: InvoiceStatus = InvoiceStatus.Unpaid,
        pdfUnavailable: Boolean = false
    ) = InvoiceListItem(
        invoiceId = InvoiceListItemId(number, "001"), number = number, typeDescription = "Invoice",
        type = InvoiceType.ManualInvoice, accountIdName = "1", accountName = "Account", jobsiteName = "Site",
        jobsiteAddress = "", jobsiteCity = "", jobsiteState = "", jobsiteZip = "", po = "", orderedBy = "",
        statusDisplayName = status.name, status = status, balance = "$balance", amount = "$balance", currency = "USD",
        dateInMillis = 0L, balanceValue = balance, amountValue = balance, statusCode = "", branchPhone = "",
        branchAddress1 = "", branchAddress2 = "", branchCity = "", branchState = "", branchLatitude = "",
        branchLongitude = "", branchType = "", typeCode = "", jobsiteId = "", updatablePo = false, roadMapUrl = "",
        isCreditInvoice = isCredit, isInactive = false, achPaymentRequired = false, uniqueId = number,
        pdfUnavailable = pdfUnavailable, accountId = "1", countryCode = "US"
    )

    @Test
    fun paymentRulesRejectEmptyCreditOnlyAndTooSmallSelections() {
        val rules = InvoicesPaymentRulesHelper()

        // An empty selection is rejected with its own error before any balance is looked at.
        assertEquals(InvoicesPaymentInfo.NoInvoiceRuleError, rules.validatePaymentRules(emptyList()))
        // A selection of nothing but a credit gets CreditOnlyRuleError, whatever its size.
        assertEquals(
            InvoicesPaymentInfo.CreditOnlyRuleError,
            rules.validatePaymentRules(listOf(invoice("1", -20.0, isCredit = true)))
        )
        // 10 owed less a credit of 9 leaves 1, which is not above the minimum.
        assertEquals(
            InvoicesPaymentInfo.MinimumBalanceRuleError,
            rules.validatePaymentRules(listOf(invoice("1", 10.0), invoice("2", -9.0, isCredit = true)))
        )
        // 10 less a credit of 8.5 leaves 1.5, which passes. Correct carries back the same list it
        // was given.
        val payable = listOf(invoice("1", 10.0), invoice("2", -8.5, isCredit = true))
        assertEquals(InvoicesPaymentInfo.Correct(payable), rules.validatePaymentRules(payable))
    }

    @Test
    fun sharingRulesLimitCountAndSplitNonShareable() {
        val validator = InvoicesSharingRuleValidator()
        // Five invoices, each with a PDF, numbered "1" to "5".
        val shareable = (1..5).map { invoice("$it", 10.0) }
        val noPdf = invoice("9", 10.0, pdfUnavailable = true)

        assertEquals(InvoicesShareRule.Correct(shareable), validator.validate(shareable))
        // Five shareable invoices pass and six give OutOfLimitRule.
        assertEquals(InvoicesShareRule.OutOfLimitRule, validator.validate(shareable + invoice("6", 10.0)))
        // A selection of only invoices without a PDF is rejected outright.
        assertEquals(InvoicesShareRule.OnlyNonShareableRule, validator.validate(listOf(noPdf)))
        // A mix is not rejected. It is split into the shareable part and the part without a PDF,
        // each kept in its list.
        val mixed = validator.validate(listOf(shareable.first(), noPdf))
        assertTrue(mixed is InvoicesShareRule.ShareableWithNonShareableRule)
        // The cast after the is-check gives access to the two lists.
        mixed as InvoicesShareRule.ShareableWithNonShareableRule
        assertEquals(listOf(shareable.first()), mixed.shareable)
        assertEquals(listOf(noPdf), mixed.nonShareable)
    }
}
