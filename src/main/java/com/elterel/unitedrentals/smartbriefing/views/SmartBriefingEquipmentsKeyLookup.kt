/*
 * Finds the lazy list key for an index by applying key to its item.
 */
package com.elterel.unitedrentals.smartbriefing.views

internal class SmartBriefingEquipmentsKeyLookup(
    private val key: (Any) -> Any,
    private val items: List<Any>
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any = key(items[index])
}
