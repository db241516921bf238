/*
 * Serializable data holder with nullable lists of accountId, equipId and transId values, where
 * each list entry may also be null.
 */
package com.elterel.unitedrentals.urshared.telematics.data.datasource.remote.dto.telematics

import kotlinx.serialization.Serializable

@Serializable
data class Request(
    val accountId: List<String?>?,
    val equipId: List<String?>?,
    val transId: List<String?>?,
)
