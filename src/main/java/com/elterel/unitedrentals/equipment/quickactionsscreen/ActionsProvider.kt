/*
 * Defines where every user-visible text on the quick actions screen comes from: action names,
 * section titles and subtitles, the reasons given for unavailable actions, and vehicle document
 * names. The interface itself needs no Context; ActionsProviderImpl resolves the strings from
 * Android resources.
 */
package com.elterel.unitedrentals.equipment.quickactionsscreen

import com.elterel.unitedrentals.urshared.vehicleDocuments.data.VehicleDocumentType

interface ActionsProvider {
    fun getExtendActionName(): String
    fun getRequestPickupName(): String
    fun getRequestServiceName(): String
    fun getRentAnotherOneName(): String
    fun getViewServiceRequestName(): String
    fun getViewContractName(): String
    fun getViewSignedContractName(): String
    fun getViewConditionReportName(): String
    fun getEditPurchaseOrderName(): String
    fun getViewPickupTicketName(): String
    fun getCallBranchName(): String
    fun getDirectionsToBranchName(): String
    fun getNeedHelpSubTitleText(): String
    fun getNeedHelpReservationSubTitleText(): String
    fun getNeedHelpTitleText(): String
    fun getDocumentsSubTitleText(): String
    fun getDocumentsTitleText(): String
    fun getUnavailableActionsSubTitleDueToPickupText(): String
    fun getUnavailableActionsSubTitleDueToContractPickupText(): String
    fun getUnavailableActionsSubTitleDueToPickupPastDateText(): String
    fun getUnavailableActionsSubTitleRentalNotBeginText() : String
    fun getUnavailableActionsSubTitleServiceRequestExistsText() : String
    fun getUnavailableActionsTitleText(): String
    fun getWhatToDoSubTitleRentalText(): String
    fun getWhatToDoSubTitleReservationText(): String
    fun getWhatToDoTitleText(): String
    fun getManageEquipmentAccessActionName(): String
    fun getLightTowerRemoteControlActionName(): String
    /**
     * The only member taking an argument, because the returned label differs for each document
     * type.
     */
    fun getVehicleDocumentTypeName(docType: VehicleDocumentType): String
}
