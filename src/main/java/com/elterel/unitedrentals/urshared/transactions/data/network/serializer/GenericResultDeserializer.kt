package com.elterel.unitedrentals.urshared.transactions.data.network.serializer

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonTransformingSerializer

/**
 * Generic serializer to handle when response returns object with non-list result.
 * Assume no result and set it to empty list for generic list of result class.
 * For e.g.
 *   {
 *     result: [  <- Fine
 *       ...
 *     ]
 *   }
 *   {
 *     result: { <- Incorrect, will be mapped as empty list
 *
 *     }
 *   }
 * Result is set to empty list implicitly instead of null so you don't have to handle default value for nullable list.
 * Callers hand in a serializer of nullable items; null items of the array are left out.
 */
@Suppress("UNCHECKED_CAST")
open class GenericResultDeserializer<T>(serializer: KSerializer<List<T?>>) :
    JsonTransformingSerializer<List<T>>(serializer as KSerializer<List<T>>) {
    override fun transformDeserialize(element: JsonElement): JsonElement {
        // Any object, empty or not, becomes an empty list; its contents are never read.
        if (element is JsonObject) return JsonArray(emptyList()) // object to array
        // Strings, numbers, booleans and JsonNull throw here; only arrays pass through unchanged.
        if (element !is JsonArray) {
            throw SerializationException("Unexpected result format: $element")
        }
        return JsonArray(element.filter { it !is JsonNull }) // or array to array
    }
}
