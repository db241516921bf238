package com.elterel.unitedrentals.urshared.feature.accounts.data.datasource.dto

import com.elterel.unitedrentals.urshared.data.network.dto.DalDto
import kotlinx.serialization.Serializable

/**
 * DAL response for an account search
 */
@Serializable
data class AccountSearchDto(
    val request: AccountSearchRequestDto?,
    @Serializable(with = AccountResultDeserializer::class)
    val result: List<AccountResultDto>?
) : DalDto()
