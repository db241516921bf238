/*
 * Adapts the caller's key function to take only an index by looking up the month stored at that
 * index.
 */
package com.elterel.unitedrentals.equipment.detail.ratecalendar.view

import org.threeten.bp.Month

class MonthSelectorItemKey(
    private val key: Function2<Int, Month, Any>,
    private val items: List<Month>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        val month: Month = items.get(index)
        return key.invoke(index, month)
    }
}
