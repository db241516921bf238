/*
 * Wraps another serializer and rewrites a top-level "result" field before decoding, so the wrapped
 * serializer sees either a non-empty object or the given emptyResult there; encoding passes
 * through unchanged.
 */
package com.elterel.unitedrentals.urshared.profile.data.datasource.dto

import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonTransformingSerializer
import kotlinx.serialization.json.jsonObject

internal class EmployeeProfileDtoSerializer<T>(
    private val emptyResult: JsonElement,
    serializer: KSerializer<T>
) :
    JsonTransformingSerializer<T>(serializer) {

    private val RESULT = "result"

    // Replaces a "result" entry that is not a non-empty object with emptyResult.
    override fun transformDeserialize(element: JsonElement): JsonElement {
        // jsonObject throws if the root is an array or primitive.
        val root = element.jsonObject
        // Other keys keep their order and values, and a missing "result" key is not added.
        val map = root.mapValues { (key, value) ->
            if (key == RESULT) {
                // For example, {} or null becomes emptyResult, while {"a":1} passes through.
                if (value is JsonObject && value.isNotEmpty()) {
                    value
                } else {
                    emptyResult
                }
            } else {
                value
            }
        }
        // The base transform returns the element unchanged.
        return super.transformDeserialize(JsonObject(map))
    }
}
