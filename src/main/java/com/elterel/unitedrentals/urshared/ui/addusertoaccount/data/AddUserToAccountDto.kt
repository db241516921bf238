/*
 * Serializable DalDto holding an optional result list; if the result field is absent, it decodes
 * as null.
 */
package com.elterel.unitedrentals.urshared.ui.addusertoaccount.data

import com.elterel.unitedrentals.urshared.data.network.dto.DalDto
import kotlinx.serialization.Serializable

@Serializable
data class AddUserToAccountDto(
    val result: List<AddUserToAccountResultDto>? = null
) : DalDto()
