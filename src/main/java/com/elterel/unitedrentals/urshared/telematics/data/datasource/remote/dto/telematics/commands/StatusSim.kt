/*
 * Adds a required status to Sim's fields; decoding without status fails.
 */
package com.elterel.unitedrentals.urshared.telematics.data.datasource.remote.dto.telematics.commands

import kotlinx.serialization.Serializable

@Serializable
data class StatusSim(val status: String) : Sim()
