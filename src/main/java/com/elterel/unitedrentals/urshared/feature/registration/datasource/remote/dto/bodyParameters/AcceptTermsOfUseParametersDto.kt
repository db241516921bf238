/*
 * Serializable body holding the terms-of-use flag as a string, encoded under its property name.
 */
package com.elterel.unitedrentals.urshared.feature.registration.datasource.remote.dto.bodyParameters

import kotlinx.serialization.Serializable

@Serializable
data class AcceptTermsOfUseParametersDto(
    val termsOfUseFlag: String
)
