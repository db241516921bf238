/*
 * Holds a telematics response as a record count plus request and result objects, each nullable.
 */
package com.elterel.unitedrentals.urshared.telematics.data.datasource.remote.dto.telematics

import com.elterel.unitedrentals.urshared.data.network.dto.DalDto
import kotlinx.serialization.Serializable

/**
 * Generates a kotlinx serializer for this class.
 */
@Serializable
data class TelematicsDto(
    val recordCount: Int?,
    val request: Request?,
    val result: Result?
) : DalDto()
