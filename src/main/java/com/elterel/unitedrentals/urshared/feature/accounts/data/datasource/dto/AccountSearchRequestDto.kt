package com.elterel.unitedrentals.urshared.feature.accounts.data.datasource.dto

import kotlinx.serialization.Serializable

/**
 * Request part echoed back in an account search response
 */
@Serializable
data class AccountSearchRequestDto(
    val accountId: List<String>?,
    val default: String?
)
