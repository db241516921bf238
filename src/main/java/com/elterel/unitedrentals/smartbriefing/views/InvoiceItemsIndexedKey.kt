/*
 * Builds a lazy item key by passing an index and its item to key.
 */
package com.elterel.unitedrentals.smartbriefing.views

internal class InvoiceItemsIndexedKey(
    private val key: (Int, Any) -> Any,
    private val items: List<Any>
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any = key(index, items[index])
}
