/*
 * Computes an item's key by calling key with the index and the item stored at that index.
 */
package com.elterel.unitedrentals.equipment.onsitecontact.views

class ItemKeyLambda(private val key: (Int, Any?) -> Any, private val items: List<Any?>) : Function1<Int, Any?> {
    override fun invoke(i: Int): Any? = key(i, items[i])
}
