/*
 * Decoded result of a telematics command: outcome counts plus the per-SIM statuses read from the
 * JSON key "sim".
 */
package com.elterel.unitedrentals.urshared.telematics.data.datasource.remote.dto.telematics.commands

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so keys absent from the JSON decode without error.
 */
@Serializable
data class GetResult(
    val successCount: Int? = null,
    val errorCount: Int? = null,
    val unconfirmedCount: Int? = null,

    @SerialName("sim")
    val simStatues: List<StatusSim>? = null
)
