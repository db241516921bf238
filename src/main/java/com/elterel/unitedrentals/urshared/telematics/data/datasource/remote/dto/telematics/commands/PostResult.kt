/*
 * Kotlinx-serializable model that holds one nullable commandBatchId string, so a JSON null maps to
 * null.
 */
package com.elterel.unitedrentals.urshared.telematics.data.datasource.remote.dto.telematics.commands

import kotlinx.serialization.Serializable

@Serializable
data class PostResult(
    val commandBatchId: String?,
)
