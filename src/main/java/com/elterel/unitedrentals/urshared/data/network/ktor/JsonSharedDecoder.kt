package com.elterel.unitedrentals.urshared.data.network.ktor

import com.elterel.unitedrentals.urshared.data.network.JsonConfigProvider
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer

open class JsonSharedDecoder(private val jsonConfigProvider: JsonConfigProvider) {
    /**
     * Built on first use by the provider and then shared by every decode call on this instance.
     */
    val json: Json by lazy { jsonConfigProvider.provide() }

    /**
     * Decodes an [HttpResponse] to the specified type [T].
     *
     * @param response The HTTP response to decode.
     */
    suspend inline fun <reified T : Any> decode(response: HttpResponse): T {
        // Copied into a local so the lazy delegate is read once per call.
        val json = json
        val responseString = response.bodyAsText()
        // Resolved through the configured serializers module, so contextual registrations there
        // apply. Reified T keeps its generic arguments.
        val serializer = json.serializersModule.serializer<T>()
        // Throws if the body is not valid JSON or does not match T's shape.
        return json.decodeFromString(serializer, responseString)
    }

    /**
     * Decodes an [HttpResponse] to the specified type [T] using the provided [DeserializationStrategy].
     *
     * @param response The HTTP response to decode.
     * @param deserializationStrategy The strategy to use for deserialization.
     */
    suspend fun <T : Any> decode(
        response: HttpResponse,
        deserializationStrategy: DeserializationStrategy<T>,
    ): T {
        val responseString = response.bodyAsText()
        return decode(responseString, deserializationStrategy)
    }

    /**
     * Decodes a JSON string to the specified type [T] using the provided [DeserializationStrategy].
     *
     * @param string The JSON string to decode.
     * @param deserializationStrategy The strategy to use for deserialization.
     */
    fun <T> decode(string: String, deserializationStrategy: DeserializationStrategy<T>): T {
        // Throws on malformed JSON or a mismatch with the strategy. The caller handles the
        // failure.
        return json.decodeFromString(deserializationStrategy, string)
    }
}
