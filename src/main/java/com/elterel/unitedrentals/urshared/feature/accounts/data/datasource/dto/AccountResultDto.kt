package com.elterel.unitedrentals.urshared.feature.accounts.data.datasource.dto

import kotlinx.serialization.Serializable

/**
 * One account of an account search. id, name and status are required by the validator; a status
 * of "A" is active and creditCardAuthorized is "Y" when cards are accepted.
 */
@Serializable
data class AccountResultDto(
    val id: String? = null,
    val name: String? = null,
    val email: String? = null,
    val address1: String? = null,
    val address2: String? = null,
    val city: String? = null,
    val state: String? = null,
    val zip: String? = null,
    val country: String? = null,
    val status: String? = null,
    val creditCardAuthorized: String? = null,
)
