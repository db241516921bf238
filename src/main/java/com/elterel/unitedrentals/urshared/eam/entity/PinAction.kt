/*
 * Lists equipment assign or remove actions for one pin code under an account and vendor.
 */
package com.elterel.unitedrentals.urshared.eam.entity

data class PinAction(
    val pinCode: String,
    override val accountId: String,
    override val eamVendor: String,
    val equipmentList: List<AssignOrRemoveAction>,
) : EquipmentUpdateActionBase(accountId, eamVendor)
