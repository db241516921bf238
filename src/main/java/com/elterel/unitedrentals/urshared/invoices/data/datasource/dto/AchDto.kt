/*
 * Serializable DAL payload holding an optional ACH request and an optional result list decoded by
 * AchResultDeserializer.
 */
package com.elterel.unitedrentals.urshared.invoices.data.datasource.dto

import com.elterel.unitedrentals.urshared.data.network.dto.DalDto

import kotlinx.serialization.Serializable

@Serializable
data class AchDto(
    val request: AchRequestDto?,
    @Serializable(AchResultDeserializer::class) val result: List<AchResultDto>?,
) : DalDto()
