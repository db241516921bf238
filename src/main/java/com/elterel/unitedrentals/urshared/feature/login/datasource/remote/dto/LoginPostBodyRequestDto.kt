/*
 * Login request body; kotlinx.serialization writes the email under the JSON key "id", next to the
 * password.
 */
package com.elterel.unitedrentals.urshared.feature.login.datasource.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class LoginPostBodyRequestDto(
    @SerialName("id") val email: String,
    val password: String,
)
