/*
 * Lists what the quick actions screen can call when a row is tapped, one method per action. It
 * also has setters that hand the handler its context: a MutableSharedFlow of QuickActionsCodes,
 * the equipment name, and whether several items are involved.
 */
package com.elterel.unitedrentals.equipment.quickactionsscreen

import com.elterel.unitedrentals.equipment.quickaction.QuickActionsCodes

import kotlinx.coroutines.flow.MutableSharedFlow

interface QuickActionsScreenClickHandler {
    fun setLiveEvent(event: MutableSharedFlow<QuickActionsCodes>)
    fun onExtendClicked()
    fun onRequestPickupClicked()
    fun onRequestServiceClicked()
    fun onViewConditionReportClicked()
    fun onViewRequestServiceClicked()
    fun onViewContractClicked()
    fun onViewSignedContractClicked()
    fun onRentAnotherOneClicked()
    fun onRentAnotherOneByCall()
    fun onViewPickupTicketClicked()
    fun onEditPurchaseOrderClicked()
    fun onCallBranchClicked()
    fun getDirectionsToBranchClicked()
    fun manageEquipmentAccess()
    fun onLightTowerRemoteControlClicked()
    fun setEquipmentName( value: String)
    fun setHasMultipleItems( value: Boolean)

}
