/*
 * Models a serializable catalog-class response as a DalDto with a nullable count, request and
 * result, where the result list uses a custom deserializer.
 */
package com.elterel.unitedrentals.urshared.transactions.data.dto

import com.elterel.unitedrentals.urshared.data.network.dto.DalDto
import kotlinx.serialization.Serializable

@Serializable
data class CatalogClassDto(
    val recordCount: Int?,
    val request: CatalogClassRequest?,
    @Serializable(with = CatalogClassResultDeserializer::class) val result: List<CatalogClassResult>?
) : DalDto()
