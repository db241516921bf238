/*
 * Key lambda for an indexed lazy list that looks up the item at the index and asks the supplied
 * key function for its key.
 */
package com.elterel.unitedrentals.equipment.quickactionsscreen.views

internal class ItemsIndexedKeyLambda(
    private val key: (index: Int, item: Any) -> Any,
    private val items: List<Any>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(index, items[index])
    }
}
