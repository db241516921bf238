/*
 * Serializable result with a pinCode and a keyId that defaults to null when omitted during
 * decoding.
 */
package com.elterel.unitedrentals.urshared.eam.data.datasource.dto.pin

import kotlinx.serialization.Serializable

@Serializable
data class CreatePinResultDto(
    val keyId: String? = null,
    val pinCode: String?
)
