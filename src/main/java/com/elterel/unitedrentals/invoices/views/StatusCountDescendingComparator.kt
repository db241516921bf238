/*
 * Orders invoice statuses by their count in the tab's status items, highest first.
 */
package com.elterel.unitedrentals.invoices.views

import com.elterel.unitedrentals.urshared.invoices.entity.InvoiceStatus
import com.elterel.unitedrentals.urshared.ui.filter.invoice.TabFilterOptions

import java.util.Comparator

private class StatusCountDescendingComparator(private val tabOptions: TabFilterOptions) :
    Comparator<InvoiceStatus> {
    override fun compare(a: InvoiceStatus, b: InvoiceStatus): Int {
        // A status with no item whose id equals its name counts as 0; with a at 5 and b missing,
        // 0.compareTo(5) is negative, so a comes first.
        val aStatusCount = tabOptions.statusItems.find { item -> item.id == a.name }?.count ?: 0
        val bStatusCount = tabOptions.statusItems.find { item -> item.id == b.name }?.count ?: 0
        return bStatusCount.compareTo(aStatusCount)
    }
}
