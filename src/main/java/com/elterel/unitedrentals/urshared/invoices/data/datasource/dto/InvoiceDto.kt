/*
 * Describes one serializable page of invoice data: an optional request, optional results, start
 * and end record numbers, and a more-records flag.
 */
package com.elterel.unitedrentals.urshared.invoices.data.datasource.dto

import com.elterel.unitedrentals.urshared.data.network.dto.DalDto
import kotlinx.serialization.Serializable

/**
 * The result list is decoded with InvoiceResultDeserializer, not the default list serializer, and
 * both request and result may be null.
 */
@Serializable
data class InvoiceDto(
    val request: InvoiceRequestDto?,
    @Serializable(with = InvoiceResultDeserializer::class)
    val result: List<InvoiceResultDto>?,
    val startRecord: Int,
    val endRecord: Int,
    val moreRecords: Boolean,
) : DalDto()
