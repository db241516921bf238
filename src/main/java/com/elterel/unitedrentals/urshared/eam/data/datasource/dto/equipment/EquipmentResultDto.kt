/*
 * Holds one equipment record decoded by kotlinx.serialization; every field is nullable, and
 * several JSON keys are mapped to longer Kotlin property names.
 */
package com.elterel.unitedrentals.urshared.eam.data.datasource.dto.equipment

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Nullable properties without defaults are still required keys in kotlinx.serialization unless the
 * Json configuration relaxes this; renamed fields such as catalogClass are read only from their
 * serial names (catClass).
 */
@Serializable
data class EquipmentResultDto(
    val accountId: String?,
    val accountName: String?,
    val equipmentId: String?,
    @SerialName("equipmentDesc")
    val equipmentDescription: String?,
    @SerialName("catClass")
    val catalogClass: String?,
    @SerialName("orderedByFname")
    val orderedByFirstName: String?,
    @SerialName("orderedByLname")
    val orderedByLastName: String?,
    val contractId: String?,
    val branchId: String?,
    val jobsiteId: String?,
    val jobsiteName: String?,
    val simId: String?,
    val eamDevice: String?,
    val eamVendor: String?,
    val eamState: String?,
    val pinSent: String?,
    @SerialName("imgPath")
    val imagePath: String?,
    val pinCodes: List<String>?
)
