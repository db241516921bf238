/*
 * Sorts ItemsFilter entries by descending count. Swapping b and a in compareValues reverses the
 * natural order.
 */
package com.elterel.unitedrentals.urshared.ui.invoices

import com.elterel.unitedrentals.urshared.transactions.entity.ItemsFilter

import kotlin.comparisons.compareValues

internal class TabFilterSortedByDescending : Comparator<ItemsFilter> {
    override fun compare(a: ItemsFilter, b: ItemsFilter): Int = compareValues(b.count, a.count)
}
