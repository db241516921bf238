/*
 * Parses JSON strings into Kotlin values with Moshi, and returns an empty list or null instead of
 * throwing when anything fails. Each call builds its own Moshi instance and adapter. The functions
 * are inline with reified T, so T::class.java is available at runtime.
 */
package com.elterel.unitedrentals.data.util

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

class MoshiDataParser {

    inline fun <reified T> parseToList(jsonList: String): List<T> {
        return try {
            val moshi = Moshi.Builder()
                .add(KotlinJsonAdapterFactory())
                .build()
            val adapter: JsonAdapter<List<T>> = moshi.adapter(
                Types.newParameterizedType(
                    List::class.java,
                    T::class.java
                )
            )

            // A JSON null literal makes fromJson return null, so !! throws and the catch turns
            // that into an empty list.
            adapter.fromJson(jsonList)!!
        } catch (e: Exception) {
            e.printStackTrace()
            emptyList<T>()
        }

    }

    inline fun <reified T> parseToObject(jsonObject: String): T? {
        return try {
            val moshi = Moshi.Builder()
                .add(KotlinJsonAdapterFactory())
                .build()

            val adapter: JsonAdapter<T?> = moshi.adapter(
                T::class.java,
            )

            adapter.fromJson(jsonObject)!!
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
    /**
     * Works like the overload above, but builds Moshi from the caller's builder, so any adapters
     * registered on it are used; KotlinJsonAdapterFactory is not added here.
     */
    inline fun <reified T> parseToObject(jsonObject: String, builder: Moshi.Builder): T? {
        return try {
            val moshi = builder.build()

            val adapter: JsonAdapter<T?> = moshi.adapter(
                T::class.java,
            )

            adapter.fromJson(jsonObject)!!
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
