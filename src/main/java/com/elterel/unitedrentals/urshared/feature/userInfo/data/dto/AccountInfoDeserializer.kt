package com.elterel.unitedrentals.urshared.feature.userInfo.data.dto

import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonTransformingSerializer
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject

/**
 * Normalizes the [JsonElement] returned by the API before it is decoded with the wrapped serializer
 *
 * - The Keys: accounts, authorizedUsers, tcusersData, accountInfo and permissions are replaced by
 * [emptyResult] when they hold an object with a single "*" key, are empty, or are neither an object
 * nor an array; non-empty [JsonObject] values are transformed recursively and non-empty [JsonArray]
 * values are kept
 * - The Key: result is replaced by [emptyResult] when it is an empty [JsonArray]; otherwise each
 * element of the [JsonArray], or the value itself, is transformed recursively
 * - Any other key is kept as is
 */
internal class AccountInfoDeserializer<T>(
    private val emptyResult: JsonElement,
    serializer: KSerializer<T>,
) : JsonTransformingSerializer<T>(serializer) {

    /**
     * The element must be a JSON object, or jsonObject throws. Recursion keeps that rule, so a
     * result that is null or a primitive, or a result array holding non-objects, also throws.
     */
    override fun transformDeserialize(element: JsonElement): JsonElement {
        val jsonObject = element.jsonObject

        return JsonObject(
            content =
                jsonObject.entries.map { (key, value) ->
                    key to when (key) {
                        ACCOUNTS,
                        AUTHORIZED_USERS,
                        TC_USER_DATA,
                        ACCOUNT_INFO,
                        PERMISSIONS -> when {
                            // This check must come before the non-empty object branch, or the
                            // placeholder would be recursed into. For example, {"accounts": {"*":
                            // 1}} decodes with accounts set to emptyResult.
                            value is JsonObject && value.keys.size == 1 && value.keys.first() == "*" -> emptyResult
                            value is JsonObject && value.isNotEmpty() -> transformDeserialize(value)
                            // Array elements are kept without being transformed.
                            value is JsonArray && value.isNotEmpty() -> value.jsonArray
                            else -> emptyResult
                        }

                        RESULT -> when {
                            // An empty result array becomes emptyResult, which need not be an
                            // array.
                            value is JsonArray && value.isEmpty() -> emptyResult
                            value is JsonArray && value.isNotEmpty() -> JsonArray(
                                content = value.jsonArray.map { transformDeserialize(it) },
                            )
                            else -> transformDeserialize(value)
                        }
                        else -> value
                    }
                }.toMap(),
        ).let {
            // The base implementation returns the element unchanged.
            super.transformDeserialize(it)
        }
    }

    internal companion object {
        const val RESULT: String = "result"
        const val ACCOUNTS: String = "accounts"
        const val ACCOUNT_INFO: String = "accountInfo"
        const val AUTHORIZED_USERS: String = "authorizedUsers"
        const val TC_USER_DATA: String = "tcusersData"
        const val PERMISSIONS: String = "permissions"
    }
}
