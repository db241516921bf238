/*
 * Models a payment check's outcome as one of three rule-error singletons or as Correct, which
 * carries the invoice list.
 */
package com.elterel.unitedrentals.invoices.viewdata

import com.elterel.unitedrentals.invoices.InvoiceListItem

sealed class InvoicesPaymentInfo {
    object MinimumBalanceRuleError : InvoicesPaymentInfo()
    object NoInvoiceRuleError : InvoicesPaymentInfo()
    object CreditOnlyRuleError : InvoicesPaymentInfo()
    data class Correct(val list: List<InvoiceListItem>) : InvoicesPaymentInfo()
}
