/*
 * Carries Int DTO fields as JSON strings, writing 42 as "42" and parsing the text back with
 * toIntOrNull.
 */
package com.elterel.unitedrentals.urshared.data.network.serializer

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object StringAsIntSerializer : KSerializer<Int> {
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("StringAsInt", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: Int) = encoder.encodeString(value.toString())

    override fun deserialize(decoder: Decoder): Int {
        val string = runCatching { decoder.decodeString() }.getOrNull() ?: return 0
        // Text beyond the Int range, such as "3000000000", or a decimal like "1.5" yields 0, as
        // does a failed decode, so a result of 0 may mean the value was bad rather than zero.
        return string.toIntOrNull() ?: 0
    }
}
