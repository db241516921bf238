/*
 * Provides the deserializer that DocumentResponseDto applies to its result list.
 */
package com.elterel.unitedrentals.urshared.vehicleDocuments.data.dto

import com.elterel.unitedrentals.urshared.transactions.data.network.serializer.GenericResultDeserializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.ListSerializer

/**
 * Hands the generic base a list serializer whose elements may be null.
 */
internal object DocumentResultDeserializer : GenericResultDeserializer<DocumentResultDto>(ListSerializer(
    DocumentResultDto.serializer().nullable))
