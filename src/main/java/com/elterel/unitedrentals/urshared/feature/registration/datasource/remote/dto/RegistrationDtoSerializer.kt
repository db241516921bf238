package com.elterel.unitedrentals.urshared.feature.registration.datasource.remote.dto

import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonTransformingSerializer
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject

internal class RegistrationDtoSerializer<T>(
    private val emptyResult: JsonElement,
    serializer: KSerializer<T>
) : JsonTransformingSerializer<T>(serializer) {
    private val DYNAMIC_FIELD_PARENT_NAME = "result"

    //this method serves the deserialization where the "result" field comes as [] or {} (empty objects) in json requests, in this case it must be substituted with
    //a simple Json element, since this value is expected to be filled as an object whenever possible
    override fun transformDeserialize(element: JsonElement): JsonElement {
        // The element must be a JSON object, or jsonObject throws. Only the top-level "result" key
        // is rewritten; every other entry is copied unchanged.
        val newMap = element.jsonObject.entries.map { (key, value) ->
            if (key == DYNAMIC_FIELD_PARENT_NAME)
                // Only a non-empty object or array is kept. An empty object or array, null, or a
                // primitive becomes emptyResult.
                key to when {
                    value is JsonObject && value.isNotEmpty() -> value
                    value is JsonArray && value.isNotEmpty() -> value.jsonArray
                    else -> emptyResult
                }
            else
                key to value
        }.toMap()
        // The wrapped serializer decodes the rebuilt object, not the raw input.
        return super.transformDeserialize(JsonObject(newMap))
    }
}
