/*
 * Holds one pinned equipment record and builds action objects from it. The activate on and off
 * builders pass the equipment, contract, device, SIM, account and vendor IDs, while assign and
 * remove pass only the first four.
 */
package com.elterel.unitedrentals.urshared.eam.entity

data class PinnedEquipment(
    val accountId: String,
    val accountName: String,
    val equipmentId: String,
    val equipmentDescription: String,
    val catalogClass: String,
    val orderedByFirstName: String,
    val orderedByLastName: String,
    val contractId: String,
    val branchId: String,
    val jobsiteId: String,
    val jobsiteName: String,
    val simId: String,
    val eamDevice: String,
    val eamVendor: String,
    val eamState: String,
    val pinSent: String,
    val imagePath: String,
    val pinCodes: List<String>?,
) {
    /**
     * The return type is widened to ActivateAction. All six arguments are positional Strings, so a
     * swapped order would still compile.
     */
    fun toActivateOnAction(): ActivateAction = ActivateOn(
        equipmentId,
        contractId,
        eamDevice,
        simId,
        accountId,
        eamVendor
    )

    fun toActivateOffAction(): ActivateAction = ActivateOff(
        equipmentId,
        contractId,
        eamDevice,
        simId,
        accountId,
        eamVendor
    )

    /**
     * The return type is inferred as the concrete Assign.
     */
    fun toAssignAction() = Assign(equipmentId, contractId, eamDevice, simId)

    fun toRemoveAction() = Remove(equipmentId, contractId, eamDevice, simId)
}
