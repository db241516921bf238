/*
 * Serializable DAL DTO with a nullable request and a nullable list of nullable results.
 */
package com.elterel.unitedrentals.urshared.telematics.data.datasource.remote.dto.alerts

import com.elterel.unitedrentals.urshared.data.network.dto.DalDto
import kotlinx.serialization.Serializable

@Serializable
data class AlertsDto(
    val request: Request?,
    val result: List<Result?>?
) : DalDto()
