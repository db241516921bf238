/*
 * Carries the four IDs a removal action needs and passes them unchanged to AssignOrRemoveAction.
 */
package com.elterel.unitedrentals.urshared.eam.entity

data class Remove(
    override val equipmentId: String,
    override val contractId: String,
    override val eamDevice: String,
    override val simId: String,
) : AssignOrRemoveAction(equipmentId, contractId, eamDevice, simId)
