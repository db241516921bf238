/*
 * Groups the on and off activation actions under one abstract type, passing each field unchanged
 * to EquipmentUpdateAction.
 */
package com.elterel.unitedrentals.urshared.eam.entity

abstract class ActivateAction(
    override val equipmentId: String,
    override val contractId: String,
    override val eamDevice: String,
    override val simId: String,
    override val accountId: String,
    override val eamVendor: String
) : EquipmentUpdateAction(equipmentId, contractId, eamDevice, simId, accountId, eamVendor)
