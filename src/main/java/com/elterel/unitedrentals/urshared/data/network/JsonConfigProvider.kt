package com.elterel.unitedrentals.urshared.data.network

import kotlinx.serialization.json.Json

/**
 * The one Json setup shared by the HTTP clients and the response decoders: fields the DTOs do not
 * declare are skipped, and absent or null values fall back to the DTO's own defaults.
 */
class JsonConfigProvider {
    private val json: Json by lazy {
        Json {
            ignoreUnknownKeys = true
            explicitNulls = false
            coerceInputValues = true
            isLenient = true
            encodeDefaults = true
        }
    }

    fun provide(): Json = json
}
