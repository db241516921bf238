// Part of the small working replacement for the Shelf object cache (see Shelf.kt): turns items
// into JSON and back with the app's Moshi.
package com.toddway.shelf

import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import kotlin.reflect.KClass

class MoshiSerializer(private val moshi: Moshi) : Shelf.Serializer {
    // Written by run-time class, so a List of data classes is written element by element.
    override fun fromType(value: Any): String = moshi.adapter(Any::class.java).toJson(value)

    override fun <T : Any> toType(text: String, type: KClass<T>): T? =
        moshi.adapter(type.javaObjectType).fromJson(text)

    override fun <T : Any> toTypeList(text: String, type: KClass<T>): List<T>? =
        moshi.adapter<List<T>>(Types.newParameterizedType(List::class.java, type.javaObjectType))
            .fromJson(text)
}
