package com.elterel.unitedrentals.equipment.detail.ratecalendar.view

import org.threeten.bp.Month

class MonthSelectorContentType(
    private val items: List<Month>,
) : Function1<Int, Any?> {
    /**
     * Returns null for every index, yet an out-of-range index still throws.
     */
    override fun invoke(index: Int): Any? {
        // The item is looked up but no content type is assigned.
        items.get(index)
        return null
    }
}
