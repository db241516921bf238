/*
 * Serializable request body carrying a user's first name, last name, phone and alternate phone.
 */
package com.elterel.unitedrentals.urshared.feature.registration.datasource.remote.dto.bodyParameters

import kotlinx.serialization.Serializable

@Serializable
data class TcUsersParametersDto(
    val altPhone: String,
    val lastName: String,
    val phone: String,
    val firstName: String,
)
