/*
 * Declares how the quick actions screen's list gets built. The suspending getElements returns
 * every row for a given QuickActionsData. Each other method builds one action row or one section
 * header. Most action builders take the shared click handler. The vehicle document builder instead
 * takes a callback that receives the chosen VehicleDocumentType. The header builders take either a
 * rental flag or the unavailable actions paired with their reasons.
 */
package com.elterel.unitedrentals.equipment.quickactionsscreen

import com.elterel.unitedrentals.core.base.ListItem
import com.elterel.unitedrentals.equipment.QuickActionsScreenContract
import com.elterel.unitedrentals.equipment.detail.customviews.listitem.sectionslistitems.QuickActionsHeaderItem
import com.elterel.unitedrentals.equipment.detail.customviews.listitem.sectionslistitems.QuickActionsListItem
import com.elterel.unitedrentals.equipment.quickaction.QuickActionsCodes
import com.elterel.unitedrentals.equipment.quickaction.QuickActionsUnavailabilityCodes
import com.elterel.unitedrentals.urshared.vehicleDocuments.data.VehicleDocumentType

interface ActionsFactory {
    /**
     * Suspending, so it can only be called from a coroutine or from another suspend function.
     */
    suspend fun getElements(
        model: QuickActionsScreenContract.QuickActionsData,
        actionHandler: QuickActionsScreenClickHandler
    ): List<ListItem>

    /**
     * Unlike the other action builders, this takes a plain callback keyed by document type, so one
     * method serves every VehicleDocumentType.
     */
    fun createVehicleDocumentAction(
        docType: VehicleDocumentType,
        onClickCallback: (VehicleDocumentType) -> Unit
    ): QuickActionsListItem

    fun createEamAction(handler: QuickActionsScreenClickHandler): QuickActionsListItem

    fun createLightTowerAction(handler: QuickActionsScreenClickHandler): QuickActionsListItem

    fun createExtendAction(handler: QuickActionsScreenClickHandler): QuickActionsListItem

    fun createRequestPickupAction(handler: QuickActionsScreenClickHandler): QuickActionsListItem

    fun createRequestServiceAction(handler: QuickActionsScreenClickHandler): QuickActionsListItem

    fun createRentAnotherOneByWebAction(
        handler: QuickActionsScreenClickHandler
    ): QuickActionsListItem

    fun createRentAnotherOneByCallAction(
        handler: QuickActionsScreenClickHandler
    ): QuickActionsListItem

    fun createViewRequestServiceAction(handler: QuickActionsScreenClickHandler): QuickActionsListItem

    fun createViewContractAction(handler: QuickActionsScreenClickHandler): QuickActionsListItem

    fun createViewSignedContractAction(handler: QuickActionsScreenClickHandler): QuickActionsListItem

    fun createViewConditionReportAction(handler: QuickActionsScreenClickHandler): QuickActionsListItem

    fun createEditPurchaseOrderAction(handler: QuickActionsScreenClickHandler): QuickActionsListItem

    fun createViewPickupTicketOrderAction(
        handler: QuickActionsScreenClickHandler
    ): QuickActionsListItem

    fun createCallBranchAction(handler: QuickActionsScreenClickHandler): QuickActionsListItem

    fun createDirectionsToBranchAction(handler: QuickActionsScreenClickHandler): QuickActionsListItem

    /**
     * Each pair couples the code of an action that cannot be used with the code giving the reason
     * it cannot.
     */
    fun createUnavailableActionsHeaderItem(
        actions: List<Pair<QuickActionsCodes, QuickActionsUnavailabilityCodes>>
    ): QuickActionsHeaderItem

    /**
     * The flag picks between rental and reservation wording; ActionsProvider offers one what-to-do
     * subtitle for each case.
     */
    fun createWhatToDoHeaderItem(isRental: Boolean): QuickActionsHeaderItem

    fun createNeedHelpHeaderItem(isRental: Boolean): QuickActionsHeaderItem

    fun createDocumentsHeaderItem(): QuickActionsHeaderItem


}
