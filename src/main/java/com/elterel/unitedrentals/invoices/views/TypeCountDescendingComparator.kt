/*
 * Orders type ids by their count in the tab's type items, highest first; an id with no matching
 * item counts as 0.
 */
package com.elterel.unitedrentals.invoices.views

import com.elterel.unitedrentals.urshared.ui.filter.invoice.TabFilterOptions

import java.util.Comparator

private class TypeCountDescendingComparator(private val tabOptions: TabFilterOptions) :
    Comparator<String> {
    override fun compare(a: String, b: String): Int {
        val aStatusCount = tabOptions.typeItems.find { item -> item.id == a }?.count ?: 0
        val bStatusCount = tabOptions.typeItems.find { item -> item.id == b }?.count ?: 0
        return bStatusCount.compareTo(aStatusCount)
    }
}
