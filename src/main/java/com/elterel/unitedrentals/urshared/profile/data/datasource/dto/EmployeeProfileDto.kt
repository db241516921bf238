/*
 * Serializable employee profile in which guid and email are non-null and default to empty strings,
 * while the other fields are nullable and default to empty or false.
 */
package com.elterel.unitedrentals.urshared.profile.data.datasource.dto

import kotlinx.serialization.Serializable

@Serializable
data class EmployeeProfileDto(
    val guid: String = "",
    val email: String = "",
    val firstName: String? = "",
    val lastName: String? = "",
    val contractorPhone: String? = "",
    val disabled: Boolean? = false,
    val expiredPassword: Boolean? = false,
    val accountLockout: Boolean? = false,
)
