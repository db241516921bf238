/*
 * Parses JSON strings into a string list or a MaintenanceEntity with Moshi, turning failures into
 * an empty list, a fallback or null instead of an exception. Each call builds a fresh Moshi with
 * reflection-based Kotlin support, so calls share no state.
 */
package com.elterel.unitedrentals.networkmodel.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.elterel.unitedrentals.entities.maintenance.MaintenanceEntity

open class DataParser (private val moshiDataParser: MoshiDataParser){
    /**
     * Returns fallbackList, empty by default, when parsing throws.
     */
    open fun tryParseToLisOfString(jsonList: String, fallbackList: List<String> = listOf()):List<String> =
        try {
            parseToListOfStrings(jsonList)
        } catch (ex:Exception){
            fallbackList
        }

    open fun parseToListOfStrings(jsonList: String): List<String> =
        try {
            val moshi = Moshi
                .Builder()
                .add(KotlinJsonAdapterFactory())
                .build()
            val jsonListString = Types.newParameterizedType(
                List::class.java,
                String::class.java
            )
            val adapter: JsonAdapter<List<String>> = moshi.adapter(jsonListString)
            // Input ["a","b"] yields [a, b]; the JSON literal null makes fromJson return null, and
            // !! turns that into an exception caught below.
            adapter.fromJson(jsonList)!!
        } catch (ex: Exception) {
            ex.printStackTrace()
            emptyList()
        }


    open fun parseToMaintenanceEntity(jsonObject: String): MaintenanceEntity? =
        try {
            val moshi = Moshi
                .Builder()
                .add(KotlinJsonAdapterFactory())
                .build()
            val adapter = moshi.adapter(MaintenanceEntity::class.java)
            // Malformed JSON or a null result both reach the catch, which logs and returns null.
            adapter.fromJson(jsonObject)!!
        } catch (ex: Exception) {
            ex.printStackTrace()
            null
        }
}
