package com.elterel.unitedrentals.urshared.data.network.returningonly

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.StructureKind

/**
 * Builds the comma-separated `returningOnly` field list from a DTO serializer
 * descriptor.
 *
 * Looks up the DTO's `result` element, unwraps list-wrapped shapes down to the
 * element type and emits that type's field names. Returns an empty string when
 * there is no `result` element or it has no fields.
 */
object ReturningOnlyFieldsExtractor {

    fun fromResultDescriptor(
        dtoDescriptor: SerialDescriptor
    ): String {
        // Matching is by exact serial name, so only an element serialized as "result" is found.
        val resultIdx = (0 until dtoDescriptor.elementsCount)
            .firstOrNull { dtoDescriptor.getElementName(it) == RESULT_WRAPPER_FIELD }
            ?: return ""
        val inner = resolveResultDescriptor(dtoDescriptor.getElementDescriptor(resultIdx))
        if (inner.elementsCount == 0) return ""

        // Names are joined in declaration order with no spaces, e.g. fields id and name give
        // "id,name".
        return (0 until inner.elementsCount)
            .joinToString(",") { inner.getElementName(it) }
    }

    private const val RESULT_WRAPPER_FIELD = "result"

    /**
     * Recurses through LIST kinds only, so a List<List<Foo>> result resolves to Foo; any other
     * kind, or a list with no elements, is returned unchanged.
     */
    private fun resolveResultDescriptor(descriptor: SerialDescriptor): SerialDescriptor =
        if (descriptor.kind == StructureKind.LIST && descriptor.elementsCount > 0) {
            resolveResultDescriptor(descriptor.getElementDescriptor(0))
        } else {
            descriptor
        }
}
