/*
 * Serializable DalDto holding a surcharge request and its result. Both are nullable, so callers
 * must null-check each before use.
 */
package com.elterel.unitedrentals.urshared.invoices.data.datasource.dto

import com.elterel.unitedrentals.urshared.data.network.dto.DalDto
import kotlinx.serialization.Serializable

@Serializable
data class SurchargeDto(
    val request: SurchargeRequestDto?,
    val result: SurchargeResultDto?
) : DalDto()
