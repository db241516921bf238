/*
 * Base for equipment update actions, adding equipment, contract, device and SIM identifiers to the
 * account and vendor held by EquipmentUpdateActionBase.
 */
package com.elterel.unitedrentals.urshared.eam.entity

abstract class EquipmentUpdateAction(
    open val equipmentId: String,
    open val contractId: String,
    open val eamDevice: String,
    open val simId: String,
    override val accountId: String,
    override val eamVendor: String
) :
    EquipmentUpdateActionBase(accountId, eamVendor) {
    /**
     * Computed on each read: only ActivateOn and ActivateOff map to a code, and any other subclass
     * throws IllegalArgumentException.
     */
    val mode: String
        get() = when (this) {
            is ActivateOn -> UpdateActionType.ACTIVATE_ON.modeCode
            is ActivateOff -> UpdateActionType.ACTIVATE_OFF.modeCode
            else -> throw IllegalArgumentException("Unknown action type: ${this::class.simpleName}")
        }
}
