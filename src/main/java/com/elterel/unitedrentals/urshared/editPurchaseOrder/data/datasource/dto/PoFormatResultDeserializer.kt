/*
 * Binds GenericResultDeserializer to a list of nullable PoFormatResultDto items, used for the
 * result field of PoFormatDto.
 */
package com.elterel.unitedrentals.urshared.editPurchaseOrder.data.datasource.dto

import com.elterel.unitedrentals.urshared.transactions.data.network.serializer.GenericResultDeserializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.ListSerializer

/**
 * The element serializer is made nullable before ListSerializer wraps it, so null entries inside
 * the list can be decoded.
 */
internal object PoFormatResultDeserializer :
    GenericResultDeserializer<PoFormatResultDto?>(ListSerializer(PoFormatResultDto.serializer().nullable))
