/*
 * Serializable response holding an optional list of Result entries, each possibly null, declared
 * as a DalDto subclass.
 */
package com.elterel.unitedrentals.urshared.telematics.data.datasource.remote.dto.usages

import com.elterel.unitedrentals.urshared.data.network.dto.DalDto
import kotlinx.serialization.Serializable

@Serializable
data class UsagesDto(
    val result: List<Result?>?
): DalDto()
