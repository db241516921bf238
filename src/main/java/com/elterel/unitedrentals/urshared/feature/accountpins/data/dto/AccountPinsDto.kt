/*
 * Pairs an optional list of pin results with an optional request object, as a DalDto subclass;
 * either field decodes as null when absent.
 */
package com.elterel.unitedrentals.urshared.feature.accountpins.data.dto

import com.elterel.unitedrentals.urshared.data.network.dto.DalDto
import kotlinx.serialization.Serializable

@Serializable
data class AccountPinsDto(
    val result: List<AccountPinResultDto>? = null,
    val request: AccountPinsRequestDto? = null
) : DalDto()
