package com.elterel.unitedrentals.urshared.editPurchaseOrder.data.datasource.dto

import com.elterel.unitedrentals.urshared.transactions.data.network.serializer.GenericResultDeserializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.internal.ArrayListSerializer

/**
 * Items use the nullable PoFormatResultDto serializer, so a null item in the list decodes as null
 * instead of failing.
 */
internal object PoFormatResultDeserializer :
    GenericResultDeserializer<PoFormatResultDto?>(ArrayListSerializer(PoFormatResultDto.serializer().nullable))
