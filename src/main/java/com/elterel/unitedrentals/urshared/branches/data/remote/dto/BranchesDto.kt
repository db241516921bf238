/*
 * Branch response holding a nullable record count, Request and result list, whose elements
 * BranchResultDeserializer reads from a list that allows nulls.
 */
package com.elterel.unitedrentals.urshared.branches.data.remote.dto

import com.elterel.unitedrentals.urshared.data.network.dto.DalDto
import com.elterel.unitedrentals.urshared.transactions.data.dto.Request

import kotlinx.serialization.Serializable

@Serializable
data class BranchesDto(
    val recordCount: Int?,
    val request: Request?,
    @Serializable(with = BranchResultDeserializer::class) val result: List<BranchResultDto>?
) : DalDto()
