/*
 * Produces a lazy-list key for an index by fetching that item and passing both to the supplied key
 * function.
 */
package com.elterel.unitedrentals.ui.component

import com.elterel.unitedrentals.equipment.requestpickup.leniencyslider.LeniencyItem

class RateItemKey(
    private val key: (Int, LeniencyItem) -> Any,
    private val items: List<LeniencyItem>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
