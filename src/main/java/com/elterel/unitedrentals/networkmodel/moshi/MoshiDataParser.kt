/*
 * Generic Moshi helpers parse JSON into a list of T or a single T, printing the stack trace and
 * returning an empty list or null on any failure. The functions are inline with reified T so T's
 * class is available at runtime to build the adapter.
 */
package com.elterel.unitedrentals.networkmodel.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

class MoshiDataParser {
    inline fun <reified T> parseToList(jsonList: String): List<T> =
        try {
            val moshi = Moshi
                .Builder()
                .add(KotlinJsonAdapterFactory())
                .build()
            // Only T's raw class is used, so generic arguments inside T are not part of the list
            // type.
            val jsonListString = Types.newParameterizedType(
                List::class.java,
                T::class.java
            )
            val adapter: JsonAdapter<List<T>> = moshi.adapter(jsonListString)
            adapter.fromJson(jsonList)!!
        } catch (ex: Exception) {
            ex.printStackTrace()
            emptyList()
        }

    inline fun <reified T> parseToObject(jsonObject: String): T? =
        try {
            val moshi = Moshi
                .Builder()
                .add(KotlinJsonAdapterFactory())
                .build()
            val adapter: JsonAdapter<T> = moshi.adapter(T::class.java)
            adapter.fromJson(jsonObject)!!
        } catch (ex: Exception) {
            ex.printStackTrace()
            null
        }

    inline fun <reified T> parseToObject(
        jsonObject: String,
        builder: Moshi.Builder
    ): T? =
        try {
            // The caller's builder is used as given; KotlinJsonAdapterFactory is present only if
            // the caller added it.
            val moshi = builder.build()
            val listMyData = T::class.java
            val adapter: JsonAdapter<T> = moshi.adapter(listMyData)
            adapter.fromJson(jsonObject)!!
        } catch (ex: Exception) {
            ex.printStackTrace()
            null
        }
}
