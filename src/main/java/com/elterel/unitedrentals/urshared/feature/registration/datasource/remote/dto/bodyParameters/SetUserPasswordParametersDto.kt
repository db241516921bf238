/*
 * Serializable body pairing a password with an id, both strings encoded under their property
 * names.
 */
package com.elterel.unitedrentals.urshared.feature.registration.datasource.remote.dto.bodyParameters

import kotlinx.serialization.Serializable

@Serializable
data class SetUserPasswordParametersDto(
    val password: String,
    val id: String,
)
