/*
 * Parses JSON text into a list of strings or a MaintenanceEntity, building a reflection-based
 * Moshi on each call. Failures are caught and logged, and the caller gets an empty list or null
 * rather than an exception.
 */
package com.elterel.unitedrentals.data.util

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.elterel.unitedrentals.entities.maintenance.MaintenanceEntity

open class DataParser(private val moshiDataParser: MoshiDataParser) {
    /**
     * Returns fallbackList when parsing throws; the default fallback is an empty list.
     */
    open fun tryParseToLisOfString(jsonList: String, fallbackList: List<String> = emptyList()): List<String> {
        return try {
            parseToListOfStrings(jsonList)
        } catch (e: Exception) {
            fallbackList
        }
    }

    open fun parseToListOfStrings(jsonList: String): List<String> {
        return try {
            val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
            val type = Types.newParameterizedType(
                List::class.java, String::class.java
            )
            val jsonAdapter: JsonAdapter<List<String>?> = moshi.adapter(type)
            // The !! turns a JSON null literal into an exception, so it lands in the catch and
            // yields an empty list.
            jsonAdapter.fromJson(jsonList)!!
        } catch (e: Exception) {
            e.printStackTrace()
            emptyList()
        }
    }

    open fun parseToMaintenanceEntity(jsonObject: String): MaintenanceEntity? {
        return try {
            val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
            val jsonAdapter = moshi.adapter(MaintenanceEntity::class.java)
            // Malformed JSON or a literal null likewise gives the caller null instead of an
            // exception.
            jsonAdapter.fromJson(jsonObject)!!
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
