/*
 * Serializable request payload whose only field, id, defaults to null.
 */
package com.elterel.unitedrentals.urshared.profile.data.datasource.dto

import kotlinx.serialization.Serializable

@Serializable
data class EmployeeProfileRequestDto(
    val id: String? = null
)
