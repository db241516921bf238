/*
 * Converts between kotlinx.datetime TimeZone and its string id, for use in a Moshi builder.
 */
package com.elterel.unitedrentals.data.util

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson

import kotlinx.datetime.TimeZone

class TimeZoneAdapter : JsonAdapter<TimeZone>() {

    @FromJson
    override fun fromJson(reader: JsonReader): TimeZone? {
        // A null token is consumed with nextNull, so a JSON null becomes a null TimeZone; an
        // unknown id makes TimeZone.of throw.
        val id = if (reader.peek() == JsonReader.Token.NULL) reader.nextNull<String>() else reader.nextString()
        return if(id != null) {
            TimeZone.of(id)
        }else {
            null
        }
    }

    @ToJson
    override fun toJson(writer: JsonWriter, value: TimeZone?) {
        // A null value is written as JSON null.
        writer.value(value?.id)
    }
}
