/*
 * Carries Boolean DTO fields as JSON strings: true is written as "true", and reading is lenient,
 * turning any decode failure into false rather than an exception.
 */
package com.elterel.unitedrentals.urshared.data.network.serializer

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object BooleanAsStringSerializer : KSerializer<Boolean> {
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("BooleanAsString", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: Boolean) = encoder.encodeString(value.toString())

    override fun deserialize(decoder: Decoder): Boolean {
        val raw = runCatching { decoder.decodeString() }.getOrNull() ?: return false
        // Lowercasing lets "TRUE" or "True" read as true; any other text, such as "yes" or "1",
        // falls back to false.
        return raw.lowercase().toBooleanStrictOrNull() ?: false
    }
}
