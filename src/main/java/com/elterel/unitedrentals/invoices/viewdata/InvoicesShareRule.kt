/*
 * Models a share check's outcome: two rule-error singletons, ShareableWithNonShareableRule holding
 * both split lists, or Correct holding the invoice list.
 */
package com.elterel.unitedrentals.invoices.viewdata

import com.elterel.unitedrentals.invoices.InvoiceListItem

sealed class InvoicesShareRule {
    object OutOfLimitRule : InvoicesShareRule()
    object OnlyNonShareableRule : InvoicesShareRule()
    data class ShareableWithNonShareableRule(
        val shareable: List<InvoiceListItem>,
        val nonShareable: List<InvoiceListItem>
    ) : InvoicesShareRule()

    data class Correct(val list: List<InvoiceListItem>) : InvoicesShareRule()
}
