/*
 * Extends Shelf with bulk removal of items whose keys contain the given text anywhere, not only at
 * the start.
 */
package com.elterel.unitedrentals.data.cache

import com.toddway.shelf.Clock
import com.toddway.shelf.Shelf

open class ShelfWrapper(storage: Shelf.Storage, serializer: Shelf.Serializer, clock: Clock = Clock()) : Shelf(storage, serializer, clock) {

    fun clearItemsWithPrefix(prefix: String) = all().map { it.key }
        .filter { it.contains(prefix) }
        .forEach { item(it).remove() }
}
