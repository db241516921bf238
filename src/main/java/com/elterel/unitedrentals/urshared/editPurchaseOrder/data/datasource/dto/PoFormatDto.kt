/*
 * Serializable DalDto subclass whose result field holds a nullable list of possibly null PO format
 * entries.
 */
package com.elterel.unitedrentals.urshared.editPurchaseOrder.data.datasource.dto

import com.elterel.unitedrentals.urshared.data.network.dto.DalDto
import kotlinx.serialization.Serializable

/**
 * Result is decoded by PoFormatResultDeserializer instead of the default list serializer.
 */
@Serializable
data class PoFormatDto(
    @Serializable(with = PoFormatResultDeserializer::class)
    val result: List<PoFormatResultDto?>?
) : DalDto()
