/*
 * Serializable response to a service request submission, extending DalDto and holding its outcome
 * in a required, non-null result object.
 */
package com.elterel.unitedrentals.urshared.servicerequest.data.dto

import com.elterel.unitedrentals.urshared.data.network.dto.DalDto
import kotlinx.serialization.Serializable

@Serializable
data class ServiceRequestSubmissionResponseDto(
    val result: ServiceRequestSubmissionResultDto
) : DalDto()
