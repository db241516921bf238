/*
 * Carries seven nullable string fields of an equipment status update in a form
 * kotlinx.serialization can encode.
 */
package com.elterel.unitedrentals.urshared.eam.data.datasource.dto.equipment

import kotlinx.serialization.Serializable

/**
 * No field has a default, so the constructor needs all seven arguments, though any of them may be
 * null.
 */
@Serializable
data class EquipmentStatusUpdateRequestDto(
    val accountId: String?,
    val mode: String?,
    val equipmentId: String?,
    val contractId: String?,
    val simId: String?,
    val eamDevice: String?,
    val eamVendor: String?,
)
