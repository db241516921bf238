/*
 * Checks the invoices chosen for payment against rules in a fixed order (empty, all credits, too
 * small a net balance) and returns the first rule broken, or Correct with the list.
 */
package com.elterel.unitedrentals.invoices.helpers

import com.elterel.unitedrentals.invoices.InvoiceListItem
import com.elterel.unitedrentals.invoices.viewdata.InvoicesPaymentInfo
import kotlin.math.abs

class InvoicesPaymentRulesHelper {
    fun validatePaymentRules(invoices: List<InvoiceListItem>): InvoicesPaymentInfo {
        return if (invoices.isEmpty())
            InvoicesPaymentInfo.NoInvoiceRuleError
        else if (isAllCreditInvoices(invoices))
            InvoicesPaymentInfo.CreditOnlyRuleError
        else if (isMinimumBalanceNotAchieved(invoices))
            InvoicesPaymentInfo.MinimumBalanceRuleError
        else
            InvoicesPaymentInfo.Correct(invoices)
    }

    private fun isAllCreditInvoices(invoices: List<InvoiceListItem>): Boolean {
        return invoices.all { invoiceListItem -> invoiceListItem.isCreditInvoice }
    }

    private fun isMinimumBalanceNotAchieved(invoices: List<InvoiceListItem>): Boolean {
        val creditSum = invoices.filter { it.isCreditInvoice }.sumOf { abs(it.balanceValue) }
        val nonCreditSum = invoices.filter { !it.isCreditInvoice }.sumOf { it.balanceValue }
        // Credits count as absolute values; e.g. invoices of 50 and 20 with a credit of -69 give
        // 70 - 69 = 1, which is not above MIN_PAYMENT_VALUE and so fails.
        return nonCreditSum - creditSum <= MIN_PAYMENT_VALUE
    }

    companion object {
        private const val MIN_PAYMENT_VALUE = 1
    }
}
