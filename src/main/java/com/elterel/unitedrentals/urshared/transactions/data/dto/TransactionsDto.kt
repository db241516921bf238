/*
 * Models a transactions response that extends DalDto, carrying a record count, a request and a
 * result list, each nullable.
 */
package com.elterel.unitedrentals.urshared.transactions.data.dto

import com.elterel.unitedrentals.urshared.data.network.dto.DalDto
import com.elterel.unitedrentals.urshared.transactions.data.network.serializer.TransactionResultDeserializer
import kotlinx.serialization.Serializable

/**
 * The result list is decoded by TransactionResultDeserializer rather than the default list
 * serializer.
 */
@Serializable
data class TransactionsDto(
    val recordCount: Int?,
    val request: Request?,
    @Serializable(with = TransactionResultDeserializer::class)
    val result: List<TransactionResult>?
) : DalDto()
