/*
 * Chooses the title and message of the error dialog shown after a save, based on the save type and
 * the per-step results in SaveProcessState. createErrorDialogData dispatches on the save type to
 * one helper per type. Each helper checks failures from most to least severe and returns null when
 * nothing failed, so a null result means no dialog. All texts come from the text provider.
 */
package com.elterel.unitedrentals.eam.errors

import com.elterel.unitedrentals.eam.textprovider.EamTextProvider
import com.elterel.unitedrentals.eam.viewdata.EquipmentViewData
import com.elterel.unitedrentals.eam.viewdata.ErrorDialogData
import com.elterel.unitedrentals.eam.viewdata.SaveProcessState
import com.elterel.unitedrentals.eam.viewdata.SaveProcessType

class ErrorDialogDataFactory constructor(
    private val eamTextProvider: EamTextProvider,
) {
    fun createErrorDialogData(
        saveProcessState: SaveProcessState?,
    ): ErrorDialogData? = if (saveProcessState == null) {
        // A missing state, or any save type other than the two handled, yields no dialog.
        null
    } else if (saveProcessState.typeOfSave == SaveProcessType.CREATE_PIN) {
        createErrorDialogDataForPinCreation(saveProcessState)
    } else if (saveProcessState.typeOfSave == SaveProcessType.ASSIGN_EQUIPMENTS) {
        createErrorDialogDataForAssignEquipments(saveProcessState)
    } else {
        null
    }

    /**
     * For pin creation, a failed assignment outranks every switch-state result, and the title then
     * says only the pin was created.
     */
    private fun createErrorDialogDataForPinCreation(
        saveProcessState: SaveProcessState,
    ): ErrorDialogData? = if (saveProcessState.assignResult is EquipmentViewData.Error) {
        ErrorDialogData(
            title = eamTextProvider.getErrorDialogPinCreatedOnlyTitle(),
            message = eamTextProvider.getErrorDialogNotAssignedMessage(),
        )
    } else if (saveProcessState.allSwitchStateResultsError()) {
        ErrorDialogData(
            title = eamTextProvider.getErrorDialogPinCreatedAndAssignedTitle(),
            message = eamTextProvider.getErrorDialogEamStillOffMessage(),
        )
    } else if (saveProcessState.anySwitchStateResultsError()) {
        ErrorDialogData(
            title = eamTextProvider.getErrorDialogPinCreatedAndAssignedTitle(),
            message = eamTextProvider.getErrorDialogEamOffForSomeEquipmentsMessage(),
        )
    } else {
        null
    }

    /**
     * Assigning has no assignment-result check, only the switch-state outcomes, always under the
     * assigned title.
     */
    private fun createErrorDialogDataForAssignEquipments(
        saveProcessState: SaveProcessState,
    ): ErrorDialogData? = if (saveProcessState.allSwitchStateResultsError()) {
        ErrorDialogData(
            title = eamTextProvider.getErrorDialogAssignedTitle(),
            message = eamTextProvider.getErrorDialogEamStillOffMessage(),
        )
    } else if (saveProcessState.anySwitchStateResultsError()) {
        ErrorDialogData(
            title = eamTextProvider.getErrorDialogAssignedTitle(),
            message = eamTextProvider.getErrorDialogEamOffForSomeEquipmentsMessage(),
        )
    } else {
        null
    }

    /**
     * Unlike the save dialogs, this never returns null and does not depend on any state.
     */
    fun createManagePinsErrorDialogData(): ErrorDialogData =
        ErrorDialogData(
            title = eamTextProvider.getErrorDialogAssignedToSomeTitle(),
            message = eamTextProvider.getErrorDialogAssignedToSomeMessage(),
        )
}
