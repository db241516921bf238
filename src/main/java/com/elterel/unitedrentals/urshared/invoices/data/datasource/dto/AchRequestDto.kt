/*
 * Serializable request body with a nullable list of account ids and a nullable default string.
 */
package com.elterel.unitedrentals.urshared.invoices.data.datasource.dto

import kotlinx.serialization.Serializable

@Serializable
data class AchRequestDto(
    val accountId: List<String>?,
    val default: String?
)
