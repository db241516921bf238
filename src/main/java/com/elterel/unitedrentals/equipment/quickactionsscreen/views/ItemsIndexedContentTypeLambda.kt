/*
 * Content-type lambda for indexed lazy list items, giving null for any in-range index.
 */
package com.elterel.unitedrentals.equipment.quickactionsscreen.views

internal class ItemsIndexedContentTypeLambda(
    private val items: List<Any>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
