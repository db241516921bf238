/*
 * Serializable payload holding an optional list of string values, each of which may itself be
 * null.
 */
package com.elterel.unitedrentals.urshared.telematics.data.datasource.remote.dto.usages

import kotlinx.serialization.Serializable

@Serializable
data class Request(
    val values: List<String?>?
)
