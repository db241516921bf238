/*
 * Rewrites a JSON object before the wrapped serializer decodes it. The input must be a JSON
 * object. A non-empty array under the result key has each element passed through the same rewrite.
 * Under the four collection keys, any value that is not a non-empty object or array is replaced by
 * emptyResult. All other keys pass through unchanged.
 */
package com.elterel.unitedrentals.urshared.profile.data.datasource.dto

import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonTransformingSerializer
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject

class ProfileDtoSerializer<T>(
    private val emptyResult: JsonElement,
    serializer: KSerializer<T>
) : JsonTransformingSerializer<T>(serializer) {

    companion object {
        const val RESULT = "result"
        const val ACCOUNTS = "accounts"
        const val TC_USER_DATA = "tcusersData"
        const val AUTHORIZED_USERS = "authorizedUsers"
        const val PERMISSIONS = "permissions"
    }

    override fun transformDeserialize(element: JsonElement): JsonElement {
        val normalisedFields = element.jsonObject.mapValues {
            if (it.key == RESULT) {
                if (it.value is JsonArray && (it.value as JsonArray).isNotEmpty()) {
                    // For example, result: [{accounts: []}] becomes result: [{accounts:
                    // emptyResult}].
                    JsonArray(it.value.jsonArray.map { transformDeserialize(it) })
                } else {
                    // An object, null or empty array under result is kept as it is, so collection
                    // keys inside it are not normalised.
                    it.value
                }
            } else {
                when (it.key) {
                    // Empty or non-collection values of these keys are replaced by emptyResult
                    ACCOUNTS, AUTHORIZED_USERS, TC_USER_DATA, PERMISSIONS -> {
                        if (it.value is JsonObject && (it.value as JsonObject).isNotEmpty()) {
                            it.value
                        } else if (it.value is JsonArray && (it.value as JsonArray).isNotEmpty()) {
                            it.value.jsonArray
                        } else {
                            // This covers null, primitives, {} and [].
                            emptyResult
                        }
                    }

                    else -> it.value
                }
            }
        }
        return super.transformDeserialize(JsonObject(normalisedFields))
    }

}
