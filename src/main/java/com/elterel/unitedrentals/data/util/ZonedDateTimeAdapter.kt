/*
 * Annotated Moshi adapter that converts ThreeTenBP ZonedDateTime to and from ISO_DATE_TIME
 * strings.
 */
package com.elterel.unitedrentals.data.util

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter

class ZonedDateTimeAdapter {
    @ToJson
    fun toJson(value: ZonedDateTime): String {
        return FORMATTER.format(value)
    }

    @FromJson
    fun fromJson(value: String): ZonedDateTime? {
        // Any parse failure yields null instead of an exception, so a malformed string becomes a
        // null field.
        return try {
            FORMATTER.parse(value, ZonedDateTime.FROM)
        }catch (e: Exception){
            null
        }
    }

    companion object {
        private val FORMATTER = DateTimeFormatter.ISO_DATE_TIME
    }
}
