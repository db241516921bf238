package com.elterel.unitedrentals.smartbriefing.views

import com.elterel.unitedrentals.smartbriefing.viewdata.SmartBriefingMissingPoInvoice

/**
 * Creates a key provider for invoice list items. When provided with a [key]
 * mapping function and the list of [items], it supplies keys for each item
 * based on its position in the list.
 *
 * @property key A function producing a key for a given item.
 * @property items The list of invoice items for which keys are generated.
 */
internal class InvoiceItemKey(
    private val key: (SmartBriefingMissingPoInvoice) -> Any?,
    private val items: List<SmartBriefingMissingPoInvoice>
) : (Int) -> Any? {

    /**
     * Returns the key for the item at the given [index].
     *
     * @param index The position of the item in the list.
     * @return An identifier used by Compose to maintain per-item state.
     */
    override fun invoke(index: Int): Any? = key.invoke(items[index])
}
