/*
 * Holds one contact record decoded with kotlinx.serialization, covering identity, account, address
 * and contact-channel values plus optional Boolean flags and reference identifiers.
 */
package com.elterel.unitedrentals.urshared.onsitecontacts.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Decoding fails if any non-null field without a default, such as guid, accountId, zip or email,
 * is missing from the input. Nullable fields fall back to null when their keys are absent.
 */
@Serializable
data class CreateContactResultDto(
    val guid: String,
    val status: String,
    val type: String? = null,
    val description: String? = null,
    val title: String? = null,
    val accountId: String,
    val accountName: String,
    val firstName: String,
    val lastName: String,
    val fullName: String,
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
    val fax: String? = null,
    val corporateLink: Boolean? = null,
    val customerAdmin: Boolean? = null,
    val requester: Boolean? = null,
    val approver: Boolean? = null,
    val reports: Boolean? = null,
    val approverGuid: String? = null,
    val approverProxyGuid: String? = null,
    val lastMaintainedDate: String? = null,
    val emailHealthStatus: Int? = null,
    val doNotDisable: String? = null,
    val fixType: String? = null
)
