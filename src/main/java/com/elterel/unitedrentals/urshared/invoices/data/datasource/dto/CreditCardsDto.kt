/*
 * Serializable credit-card response holding the request and the card results; extends DalDto.
 */
package com.elterel.unitedrentals.urshared.invoices.data.datasource.dto

import com.elterel.unitedrentals.urshared.data.network.dto.DalDto
import kotlinx.serialization.Serializable

/**
 * Both fields are nullable, and result is decoded with CreditCardResultDeserializer.
 */
@Serializable
data class CreditCardsDto(
    val request: CreditCardsRequestDto?,
    @Serializable(CreditCardResultDeserializer::class)
    val result: List<CreditCardResultDto>?
) : DalDto()
