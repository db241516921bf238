// Small working replacement for the Shelf object cache, which no registry serves. Items are
// really stored: each value is turned into text by the Serializer and kept by the Storage under
// its key, and read back, listed and removed from there.
package com.toddway.shelf

import kotlin.reflect.KClass

open class Shelf(
    private val storage: Storage,
    private val serializer: Serializer,
    val clock: Clock = Clock(),
) {
    interface Storage {
        fun get(key: String): String?
        fun put(key: String, value: String)
        fun remove(key: String)
        fun keys(): List<String>
    }

    interface Serializer {
        fun fromType(value: Any): String
        fun <T : Any> toType(text: String, type: KClass<T>): T?
        fun <T : Any> toTypeList(text: String, type: KClass<T>): List<T>?
    }

    fun item(key: String) = Item(key)

    fun all(): List<Item> = storage.keys().map { Item(it) }

    inner class Item(val key: String) {
        fun put(value: Any) = storage.put(key, serializer.fromType(value))

        fun <T : Any> get(type: KClass<T>): T? = storage.get(key)?.let { serializer.toType(it, type) }

        inline fun <reified T : Any> get(): T? = get(T::class)

        /** An item never stored reads as an empty list. */
        fun <T : Any> getList(type: KClass<T>): List<T> =
            storage.get(key)?.let { serializer.toTypeList(it, type) }.orEmpty()

        inline fun <reified T : Any> getList(): List<T> = getList(T::class)

        fun remove() = storage.remove(key)
    }
}
