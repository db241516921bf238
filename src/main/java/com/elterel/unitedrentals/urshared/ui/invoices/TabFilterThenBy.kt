/*
 * Wraps a comparator and breaks its ties by comparing titles in natural order. A nonzero result
 * from the wrapped comparator is returned unchanged.
 */
package com.elterel.unitedrentals.urshared.ui.invoices

import com.elterel.unitedrentals.urshared.transactions.entity.ItemsFilter

import kotlin.comparisons.compareValues

internal class TabFilterThenBy(private val comparator: Comparator<ItemsFilter>) :
    Comparator<ItemsFilter> {

    override fun compare(a: ItemsFilter, b: ItemsFilter): Int {
        val first = comparator.compare(a, b)
        return if (first != 0) first else compareValues(a.title, b.title)
    }
}
