/*
 * Assignment action; AssignOrRemoveAction.mode checks for this class and returns the mode code
 * "add".
 */
package com.elterel.unitedrentals.urshared.eam.entity

data class Assign(
    override val equipmentId: String,
    override val contractId: String,
    override val eamDevice: String,
    override val simId: String
) : AssignOrRemoveAction(equipmentId, contractId, eamDevice, simId)
