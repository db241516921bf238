/*
 * Serializable unlink body that extends DalDto and wraps one UnlinkRequest, which may be null.
 */
package com.elterel.unitedrentals.urshared.feature.linkaccount.data.dto

import com.elterel.unitedrentals.urshared.data.network.dto.DalDto
import kotlinx.serialization.Serializable

@Serializable
data class UnlinkAccountDto(
    val request: UnlinkRequest?
) : DalDto()
