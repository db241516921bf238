/*
 * Serializable payload with an accountId list, an equipmentId and an includeEquipment string, all
 * nullable and without defaults.
 */
package com.elterel.unitedrentals.urshared.eam.data.datasource.dto.pin

import kotlinx.serialization.Serializable

@Serializable
data class PinRequestDto(
    val accountId: List<String>?,
    val equipmentId: String?,
    val includeEquipment: String?
)
