/*
 * Serializable DalDto response whose nullable result carries the token object, or null when none
 * is present.
 */
package com.elterel.unitedrentals.urshared.ors.data.datasource.dto

import com.elterel.unitedrentals.urshared.data.network.dto.DalDto
import kotlinx.serialization.Serializable

@Serializable
data class OrsDtoResult(
    val result: OrsTokenResultDto?
) : DalDto()
