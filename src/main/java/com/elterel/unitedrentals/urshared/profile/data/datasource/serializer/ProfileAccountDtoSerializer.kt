/*
 * Reshapes profile JSON before kotlinx.serialization decodes it into a map from account id to a
 * list of ProfileAccountDto. It keeps only the object under the "accounts" key and rebuilds each
 * entry so its value is a JSON array, which the wrapped MapSerializer can then decode.
 */
package com.elterel.unitedrentals.urshared.profile.data.datasource.serializer

import com.elterel.unitedrentals.urshared.profile.data.datasource.dto.ProfileAccountDto
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.JsonTransformingSerializer
import kotlinx.serialization.json.jsonObject

object ProfileAccountDtoSerializer :
    JsonTransformingSerializer<Map<String, List<ProfileAccountDto>>>(
        MapSerializer(String.serializer(), ListSerializer(ProfileAccountDto.serializer()))
    ) {
    // Arrays become empty lists, objects become a single-element list tagged with their key as accountId;
    // any other value is dropped.
    override fun transformDeserialize(element: JsonElement): JsonElement {
        // A missing "accounts" key decodes as an empty map rather than an error.
        val accountsList = element.jsonObject["accounts"] ?: return JsonObject(emptyMap())
        val fixedMap = accountsList.jsonObject.entries.mapNotNull { (accountId, value) ->
            when (value) {
                is JsonArray -> accountId to JsonArray(emptyList())
                is JsonObject -> accountId to JsonArray(listOf(
                    JsonObject(value.jsonObject.toMutableMap().apply {
                        // Copies the map key into the object, e.g. {"A1":{...}} becomes "A1" ->
                        // [{..., "accountId":"A1"}], so each DTO carries its own id.
                        this["accountId"] = JsonPrimitive(accountId)
                    })
                ))
                else -> null
            }
        }.toMap()
        return JsonObject(fixedMap)
    }
}
