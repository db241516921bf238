/*
 * Response model pairing the request with a result list; the list and each of its entries may be
 * null.
 */
package com.elterel.unitedrentals.urshared.accountingcodes.data.datasource.remote.dto.codetiles

import com.elterel.unitedrentals.urshared.data.network.dto.DalDto
import kotlinx.serialization.Serializable

@Serializable
data class AccountingCodeTitlesDto(
    val request: Request?,
    @Serializable(with = AccountingCodeTitlesResultDeserializer::class)
    val result: List<Result?>?,
) : DalDto()
