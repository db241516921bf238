/*
 * Holds one decoded account pin entry; accountId and pinNum must be present, while missing
 * lastUsed or invalidAttempts decode as null.
 */
package com.elterel.unitedrentals.urshared.feature.accountpins.data.dto

import kotlinx.serialization.Serializable

@Serializable
data class AccountPinResultDto(
    val accountId: String,
    val pinNum: String,
    val lastUsed: String? = null,
    val invalidAttempts: String? = null
)
