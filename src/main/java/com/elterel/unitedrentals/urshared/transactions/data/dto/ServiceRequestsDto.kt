/*
 * Serializable response model pairing a record count and its request with a result list that is
 * decoded by ServiceRequestResultDeserializer instead of the default serializer.
 */
package com.elterel.unitedrentals.urshared.transactions.data.dto

import com.elterel.unitedrentals.urshared.data.network.dto.DalDto
import kotlinx.serialization.Serializable

@Serializable
data class ServiceRequestsDto(
	val recordCount: Int?,
	val request: ServiceRequestsRequest?,
	@Serializable(with = ServiceRequestResultDeserializer::class)
	val result: List<ServiceRequestResult>?
) : DalDto()
