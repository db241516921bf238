package com.elterel.unitedrentals.ui.component

import com.elterel.unitedrentals.equipment.requestpickup.leniencyslider.LeniencyItem

/**
 * Pass the same list as RateItemKey so both accept the same indices.
 */
class RateItemContentType(
    private val items: List<LeniencyItem>
) : (Int) -> Any? {
    // All items share the default (null) content type; the lookup still checks the index.
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
