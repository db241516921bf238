/*
 * Serializable unlink payload holding a nullable guid and a nullable list of account ids, each id
 * also nullable.
 */
package com.elterel.unitedrentals.urshared.feature.linkaccount.data.dto

import kotlinx.serialization.Serializable

@Serializable
data class UnlinkRequest(
    val accountId: List<String?>?,
    val guid: String?
)
