package com.elterel.unitedrentals.urshared.vehicleDocuments.data.dto

import com.elterel.unitedrentals.urshared.transactions.data.network.serializer.GenericResultDeserializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.internal.ArrayListSerializer

/**
 * The element serializer is nullable, so null list entries decode instead of failing.
 */
internal object DocumentResultDeserializer : GenericResultDeserializer<DocumentResultDto>(ArrayListSerializer(
    DocumentResultDto.serializer().nullable))
