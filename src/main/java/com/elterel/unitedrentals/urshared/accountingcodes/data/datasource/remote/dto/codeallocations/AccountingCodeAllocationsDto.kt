/*
 * Holds a response's request part and a nullable result list, whose entries may be null too,
 * decoded by a custom deserializer.
 */
package com.elterel.unitedrentals.urshared.accountingcodes.data.datasource.remote.dto.codeallocations

import com.elterel.unitedrentals.urshared.data.network.dto.DalDto
import kotlinx.serialization.Serializable

@Serializable
data class AccountingCodeAllocationsDto(
    val request: Request?,
    @Serializable(with = AccountingCodeAllocationsResultDeserializer::class)
    val result: List<Result?>?
) : DalDto()
