package com.elterel.unitedrentals.smartbriefing.views

import com.elterel.unitedrentals.smartbriefing.viewdata.SmartBriefingMissingPoEquipment

/**
 * Creates a key provider for equipment list items. When provided with a [key]
 * mapping function and the list of [items], it supplies keys for each item
 * based on its position in the list.
 *
 * @property key A function producing a key for a given item.
 * @property items The list of equipment items for which keys are generated.
 */
internal class EquipmentItemKey(
    private val key: (SmartBriefingMissingPoEquipment) -> Any?,
    private val items: List<SmartBriefingMissingPoEquipment>
) : (Int) -> Any? {

    /**
     * Returns the key for the item at the given [index].
     *
     * @param index The position of the item in the list.
     * @return An identifier used by Compose to maintain per-item state.
     */
    override fun invoke(index: Int): Any? = key.invoke(items[index])
}
