/*
 * Ties one equipment item's account, contract, SIM and device identifiers to its UpdateStatus.
 */
package com.elterel.unitedrentals.urshared.eam.entity

data class UpdatedPinnedEquipment(
    val accountId: String,
    val equipmentId: String,
    val contractId: String,
    val simId: String,
    val eamDevice: String,
    val eamVendor: String,
    val status: UpdateStatus,
)
