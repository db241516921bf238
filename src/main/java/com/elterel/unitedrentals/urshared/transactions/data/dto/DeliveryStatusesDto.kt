/*
 * Serializable delivery-status response model extending DalDto, in which every field is nullable.
 */
package com.elterel.unitedrentals.urshared.transactions.data.dto

import com.elterel.unitedrentals.urshared.data.network.dto.DalDto
import kotlinx.serialization.Serializable

@Serializable
data class DeliveryStatusesDto(
    val recordCount: Int?,
    val request: DeliveryStatusesRequest?,
    @Serializable(DeliveryStatusResultDeserializer::class)
    val result: List<DeliveryStatusResult>?,
) : DalDto()
