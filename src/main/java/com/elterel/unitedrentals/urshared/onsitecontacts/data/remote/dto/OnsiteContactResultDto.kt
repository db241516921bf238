/*
 * Holds one onsite contact record decoded with kotlinx.serialization, keeping account, name,
 * address and contact details as plain strings.
 */
package com.elterel.unitedrentals.urshared.onsitecontacts.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Properties defaulting to null may be absent from the input and then decode as null; every other
 * property is required, so decoding fails when any is missing.
 */
@Serializable
data class OnsiteContactResultDto(
    val guid: String,
    val status: String,
    val name: String,
    val title: String? = null,
    val description: String? = null,
    val accountId: String,
    val accountName: String,
    val firstName: String,
    val lastName: String,
    val address1: String,
    val address2: String? = null,
    val city: String,
    val state: String,
    val zip: String,
    val country: String,
    val email: String,
    val web: String? = null,
    val phone: String? = null,
    val mobile: String? = null,
    val lastMaintainedDate: String? = null
)
