/*
 * Serializable request with an optional id and email, plus two flags that have defaults.
 */
package com.elterel.unitedrentals.urshared.profile.data.datasource.dto

import kotlinx.serialization.Serializable

@Serializable
data class ProfileRequestDto(
    val id: String? = null,
    val email: String? = null,
    val includeLinked: Boolean = true,
    val basicAuthMode: Boolean = false
)
