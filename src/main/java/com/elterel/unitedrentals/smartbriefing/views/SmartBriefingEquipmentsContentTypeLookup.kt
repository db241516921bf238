/*
 * Finds the content type for a lazy list index by applying contentType to its item.
 */
package com.elterel.unitedrentals.smartbriefing.views

internal class SmartBriefingEquipmentsContentTypeLookup(
    private val contentType: (Any) -> Any?,
    private val items: List<Any>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
