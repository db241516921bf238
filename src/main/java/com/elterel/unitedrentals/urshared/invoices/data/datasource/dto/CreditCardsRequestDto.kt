/*
 * Serializable request fields, an account id and a default value, both nullable strings.
 */
package com.elterel.unitedrentals.urshared.invoices.data.datasource.dto

import kotlinx.serialization.Serializable

@Serializable
data class CreditCardsRequestDto(
    val accountId: String?,
    val default: String?
)
