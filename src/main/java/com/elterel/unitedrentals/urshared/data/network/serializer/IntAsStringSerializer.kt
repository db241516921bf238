package com.elterel.unitedrentals.urshared.data.network.serializer

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Counterpart of [StringAsIntSerializer] for DTO String fields described as INT.
 * Returns an empty string when the value cannot be decoded.
 */
object IntAsStringSerializer : KSerializer<String> {
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("IntAsString", PrimitiveKind.INT)

    override fun serialize(encoder: Encoder, value: String) = encoder.encodeString(value)

    override fun deserialize(decoder: Decoder): String {
        // Any decode failure is swallowed and gives "", so a missing or undecodable value reads
        // the same as an empty string.
        return runCatching { decoder.decodeString() }.getOrNull() ?: ""
    }
}
