/*
 * Holds the nullable fields of an equipment request for kotlinx.serialization to encode or decode.
 */
package com.elterel.unitedrentals.urshared.eam.data.datasource.dto.equipment

import kotlinx.serialization.Serializable

/**
 * accountId is a list, so one request can name several accounts.
 */
@Serializable
data class EquipmentRequestDto(
    val accountId: List<String>?,
    val pinCode: String?,
    val includePinCodes: String?,
    val includeImgPath: String?,
    val eamVendor: String?
)
