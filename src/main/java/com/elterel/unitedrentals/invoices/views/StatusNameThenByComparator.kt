/*
 * When the wrapped comparator returns 0, falls back to comparing status names, so statuses with
 * equal counts sort by name.
 */
package com.elterel.unitedrentals.invoices.views

import com.elterel.unitedrentals.urshared.invoices.entity.InvoiceStatus

import java.util.Comparator

private class StatusNameThenByComparator(
    private val previous: Comparator<InvoiceStatus>
) : Comparator<InvoiceStatus> {
    override fun compare(a: InvoiceStatus, b: InvoiceStatus): Int
        = previous.compare(a, b).takeIf { it != 0 } ?: a.name.compareTo(b.name)
}
