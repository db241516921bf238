/*
 * Carries the confirmation id that the pickup request result returns.
 */
package com.elterel.unitedrentals.urshared.pickuprequest.data.datasource.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The JSON key is id. SerialName maps it onto confirmationId, so renaming the property leaves the
 * wire format unchanged.
 */
@Serializable
data class PickupRequestResultDto(
    @SerialName("id") val confirmationId: String
)
