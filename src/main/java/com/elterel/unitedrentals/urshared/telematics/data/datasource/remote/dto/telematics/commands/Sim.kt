/*
 * Open serializable base whose sim and source strings default to null when absent.
 */
package com.elterel.unitedrentals.urshared.telematics.data.datasource.remote.dto.telematics.commands

import kotlinx.serialization.Serializable

@Serializable
open class Sim {
    var sim: String? = null
    var source: String? = null
}
