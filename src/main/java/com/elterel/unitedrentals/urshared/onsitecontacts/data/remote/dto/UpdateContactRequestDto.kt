package com.elterel.unitedrentals.urshared.onsitecontacts.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * DTO Request
 *
 * @property guid the user whose information to modify
 * @property phone phone number
 * @property email email address
 */
@Serializable
data class UpdateContactRequestDto(
    val guid: String,
    val phone: String? = null,
    val email: String? = null
)
