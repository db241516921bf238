/*
 * Serializable submission result with a nullable phoneLogId, so a JSON null there decodes without
 * error.
 */
package com.elterel.unitedrentals.urshared.servicerequest.data.dto

import kotlinx.serialization.Serializable

@Serializable
data class ServiceRequestSubmissionResultDto(
    val phoneLogId: String?
)
