package com.elterel.unitedrentals.urshared.onsitecontacts.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * One existing contact that matches a contact about to be created.
 */
@Serializable
data class ContactDuplicateDto(
    val guid: String = "",
    val firstName: String = "",
    val lastName: String = "",
    val email: String = "",
    val phone: String? = null,
    val mobile: String? = null,
    val fax: String? = null,
    val address1: String = "",
    val address2: String = "",
    val city: String = "",
    val state: String = "",
    val zipCode: String = "",
)
