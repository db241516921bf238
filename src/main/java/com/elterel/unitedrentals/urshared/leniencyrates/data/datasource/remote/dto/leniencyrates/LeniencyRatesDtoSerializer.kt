/*
 * Wraps the generated LeniencyRatesDto serializer with a transform step that runs on the JSON tree
 * before decoding.
 */
package com.elterel.unitedrentals.urshared.leniencyrates.data.datasource.remote.dto.leniencyrates

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonTransformingSerializer
import kotlinx.serialization.json.jsonObject

object LeniencyRatesDtoSerializer : JsonTransformingSerializer<LeniencyRatesDto>(LeniencyRatesDto.serializer()) {
    /**
     * jsonObject throws unless the element is a JSON object; any object passes through unchanged.
     */
    override fun transformDeserialize(element: JsonElement): JsonElement {
        return element.jsonObject
    }
}
