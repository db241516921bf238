/*
 * Sorts invoices chosen for sharing into too many shareable items, none shareable, a mix, or
 * Correct. The checks run in that order and the first match wins. validate stores the list in the
 * items field that the private checks read, so those checks only work after validate has assigned
 * it.
 */
package com.elterel.unitedrentals.invoices.helpers

import com.elterel.unitedrentals.invoices.InvoiceListItem
import com.elterel.unitedrentals.invoices.viewdata.InvoicesShareRule

class InvoicesSharingRuleValidator {
    private lateinit var items: List<InvoiceListItem>

    fun validate(invoices: List<InvoiceListItem>): InvoicesShareRule {
        this.items = invoices
        // Only shareable items count toward the limit, so six shareable items fail here whatever
        // else is in the list.
        if (outOfLimit()) return InvoicesShareRule.OutOfLimitRule
        // An empty list also lands here, because all is true when there are no items.
        if (onlyNonShareable()) return InvoicesShareRule.OnlyNonShareableRule
        return if (shareableWithNonShareable()) {
            InvoicesShareRule.ShareableWithNonShareableRule(
                shareable = items.filter { it.isShareable() },
                nonShareable = items.filter { !it.isShareable() },
            )
        } else {
            InvoicesShareRule.Correct(items)
        }
    }

    private fun outOfLimit() =
        items.filter { it.isShareable() }.size > SHARING_LIMIT

    private fun onlyNonShareable() =
        items.all { !it.isShareable() }

    private fun shareableWithNonShareable() =
        shareableCount() > 0 && nonShareableCount() > 0

    private fun shareable() =
        items.filter { it.isShareable() }

    private fun shareableCount() =
        shareable().size

    private fun nonShareableCount() =
        items.filter { !it.isShareable() }.size

    companion object {
        private const val SHARING_LIMIT = 5
    }
}
