/*
 * Parses a JSON array into a TimeZonesList by reading it as a list of TimeZonesItem with a
 * reflection-based Moshi built inside parseToList.
 */
package com.elterel.unitedrentals.data.util

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.elterel.unitedrentals.entities.timezone.TimeZonesItem
import com.elterel.unitedrentals.entities.timezone.TimeZonesList

open class JsonDtoParser(moshi: Moshi) {
    open fun parseToTimeZonesDataList(jsonList: String): TimeZonesList {
        return TimeZonesList(parseToList<TimeZonesItem>(jsonList))
    }

    /**
     * Reified T lets the element class reach Types.newParameterizedType at run time; any parse
     * failure, or a JSON null, is logged and becomes an empty list.
     */
    private inline fun <reified T : Any> parseToList(jsonList: String): List<T> {
        return try {
            val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
            val type = Types.newParameterizedType(List::class.java, T::class.java)
            val jsonAdapter: JsonAdapter<List<T>?> = moshi.adapter(type)
            jsonAdapter.fromJson(jsonList)!!
        } catch (e: Exception) {
            e.printStackTrace()
            emptyList()
        }
    }

    val moshi: Moshi = moshi
}
