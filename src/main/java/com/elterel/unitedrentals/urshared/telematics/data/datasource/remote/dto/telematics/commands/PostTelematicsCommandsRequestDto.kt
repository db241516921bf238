/*
 * Kotlinx-serializable request body with a nullable action, equipment type and Sim list, whose
 * elements may also be null.
 */
package com.elterel.unitedrentals.urshared.telematics.data.datasource.remote.dto.telematics.commands

import kotlinx.serialization.Serializable

@Serializable
data class PostTelematicsCommandsRequestDto(
    val action: String?,
    val equipmentType: String?,
    val sim: List<Sim?>?
)
