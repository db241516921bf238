/*
 * On-activation action whose data class equality covers all six fields; EquipmentUpdateAction.mode
 * maps it to UpdateActionType.ACTIVATE_ON.
 */
package com.elterel.unitedrentals.urshared.eam.entity

data class ActivateOn(
    override val equipmentId: String,
    override val contractId: String,
    override val eamDevice: String,
    override val simId: String,
    override val accountId: String,
    override val eamVendor: String
) : ActivateAction(equipmentId, contractId, eamDevice, simId, accountId, eamVendor)
