/*
 * Serializable body holding an email, a method and an expiry in minutes, all as strings keyed by
 * property name.
 */
package com.elterel.unitedrentals.urshared.feature.registration.datasource.remote.dto.bodyParameters

import kotlinx.serialization.Serializable

@Serializable
data class SendTwoFactorAuthCodeOnEmailParametersDto(
    val expireMinutes: String,
    val email: String,
    val method: String,
)
