/*
 * Carries Double DTO fields as JSON strings, so 12.5 is written as "12.5". Decoding never throws:
 * a failed string decode, or text that is not a number such as "abc" or "", becomes 0.0.
 */
package com.elterel.unitedrentals.urshared.data.network.serializer

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object StringAsDoubleSerializer : KSerializer<Double> {
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("StringAsDouble", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: Double) = encoder.encodeString(value.toString())

    override fun deserialize(decoder: Decoder): Double {
        val raw = runCatching { decoder.decodeString() }.getOrNull() ?: return 0.0
        return raw.toDoubleOrNull() ?: 0.0
    }
}
