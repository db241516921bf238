/*
 * Serializable request body holding an optional list of account ids, null by default.
 */
package com.elterel.unitedrentals.urshared.feature.accountpins.data.dto

import kotlinx.serialization.Serializable

@Serializable
data class AccountPinsRequestDto(val accountId: List<String>? = null)
