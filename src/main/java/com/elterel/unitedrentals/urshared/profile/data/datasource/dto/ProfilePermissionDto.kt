/*
 * Serializable holder mapping string keys to string values, empty by default.
 */
package com.elterel.unitedrentals.urshared.profile.data.datasource.dto

import kotlinx.serialization.Serializable

@Serializable
data class ProfilePermissionDto(
    val values: Map<String, String> = emptyMap()
)
