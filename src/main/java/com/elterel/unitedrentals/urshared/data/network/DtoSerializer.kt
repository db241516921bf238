/*
 * Rewrites a top-level "result" field before the wrapped serializer decodes the object, so an
 * empty or oddly shaped result still deserializes. Other fields pass through unchanged, and
 * nothing is added when "result" is absent.
 */
package com.elterel.unitedrentals.urshared.data.network

import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonTransformingSerializer
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject

class DtoSerializer<T>(
    private val emptyResult: JsonElement,
    serializer: KSerializer<T>
) : JsonTransformingSerializer<T>(serializer) {
    /**
     * element.jsonObject throws if the top-level JSON is not an object.
     */
    override fun transformDeserialize(element: JsonElement): JsonElement {
        return super.transformDeserialize(
            JsonObject(element.jsonObject.entries
                .associate { (name, value) ->
                    if (name == DYNAMIC_FIELD_PARENT_NAME) {
                        // A non-empty object is unwrapped, a non-empty array is kept, and anything
                        // else (empty object or array, primitive, null) becomes emptyResult.
                        name to when {
                              (value is JsonObject && value.isNotEmpty()) -> getJsonObject(value)
                            (value is JsonArray && value.isNotEmpty()) -> value.jsonArray
                            else -> emptyResult
                        }
                    } else {
                        name to value
                    }

                }
            ))
    }

    /**
     * Reads only the first value, so {"a":{"x":1}} yields {"x":1} while {"a":5} stays whole; the
     * caller guarantees non-empty input, so first() cannot throw.
     */
    private fun getJsonObject(resultObject: JsonObject): JsonObject {
        val element = resultObject.jsonObject.values.first()
        return if (element is JsonObject) element else resultObject
    }

    companion object {
        private const val DYNAMIC_FIELD_PARENT_NAME = "result"
    }
}
