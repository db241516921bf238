/*
 * Serializable data holder with a nullable list of account id strings and a nullable integer
 * limit; either may be null.
 */
package com.elterel.unitedrentals.urshared.telematics.data.datasource.remote.dto.alerts

import kotlinx.serialization.Serializable

@Serializable
data class Request(
    val accountId: List<String>?,
    val limit: Int?,
)
