/*
 * Adapts the caller's key function to an index-only form by passing both the index and the year
 * stored there.
 */
package com.elterel.unitedrentals.equipment.detail.ratecalendar.view

class YearSelectorItemKey(
    private val key: Function2<Int, Int, Any>,
    private val items: List<Int>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        val year: Int = items.get(index)
        return key.invoke(index, year)
    }
}
