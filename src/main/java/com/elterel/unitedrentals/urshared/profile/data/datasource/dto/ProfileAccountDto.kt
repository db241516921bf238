/*
 * Carries one profile account record through kotlinx.serialization, with string fields and boolean
 * flags.
 */
package com.elterel.unitedrentals.urshared.profile.data.datasource.dto

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a missing key decodes to an empty string or false, while an
 * explicit null stays null.
 */
@Serializable
data class ProfileAccountDto(
    var accountId: String? = "",
    val location: String? = "",
    val employeeId: String? = "",
    val corporateLink: Boolean? = false,
    val customerAdmin: Boolean? = false,
    val requestor: Boolean? = false,
    val approver: Boolean? = false,
    val reports: Boolean? = false,
    val approverEmail: String? = "",
    val fullName: String? = "",
    val approverProxyEmail: String? = "",
    val lastMaintainedBy: String? = "",
    val lastMaintainedDateTime: String? = "",
    val level: String? = "",
    val parentLevel: String? = "",
    val notificationsEnabled: String? = "",
)
