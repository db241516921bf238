package com.elterel.unitedrentals.urshared.onsitecontacts.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Body of a new rolodex contact for an account.
 */
@Serializable
data class CreateContactRequestDto(
    val accountId: String?,
    val firstName: String?,
    val lastName: String?,
    val phone: String? = null,
    val altPhone: String? = null,
    val emailAddress1: String? = null,
)
