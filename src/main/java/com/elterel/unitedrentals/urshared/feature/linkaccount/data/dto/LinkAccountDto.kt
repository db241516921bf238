/*
 * Serializable response model extending DalDto, where result may be null itself or hold null
 * entries.
 */
package com.elterel.unitedrentals.urshared.feature.linkaccount.data.dto

import com.elterel.unitedrentals.urshared.data.network.dto.DalDto
import kotlinx.serialization.Serializable

@Serializable
data class LinkAccountDto(val result: List<String?>?) : DalDto()
