/*
 * Moshi adapter that stores a TypeIncluded as its title string.
 */
package com.elterel.unitedrentals.data.util

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson
import com.elterel.unitedrentals.data.base.TypeIncluded

class IncludedTypeAdapter : JsonAdapter<TypeIncluded>() {
    @ToJson
    override fun toJson(jsonWriter: JsonWriter, typeIncluded: TypeIncluded?) {
        // A null TypeIncluded is written as JSON null.
        jsonWriter.value(typeIncluded?.title)
    }

    @FromJson
    override fun fromJson(reader: JsonReader): TypeIncluded {
        val typeName = reader.nextString()
        // Matching on title is exact and case-sensitive. A string that matches no entry raises
        // JsonDataException, and nextString itself fails on tokens that are not strings.
        return TypeIncluded.entries.firstOrNull { type ->
            type.title == typeName
        } ?: throw JsonDataException("Unknown type: $typeName")
    }
}
