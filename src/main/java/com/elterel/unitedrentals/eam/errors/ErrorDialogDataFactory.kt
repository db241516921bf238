package com.elterel.unitedrentals.eam.errors

import com.elterel.unitedrentals.eam.textprovider.EamTextProvider
import com.elterel.unitedrentals.eam.viewdata.EquipmentViewData
import com.elterel.unitedrentals.eam.viewdata.ErrorDialogData
import com.elterel.unitedrentals.eam.viewdata.SaveProcessState
import com.elterel.unitedrentals.eam.viewdata.SaveProcessType

class ErrorDialogDataFactory constructor(
    private val textProvider: EamTextProvider,
) {
    fun createErrorDialogData(
        saveProcessState: SaveProcessState?,
    ): ErrorDialogData? = if (saveProcessState == null) {
        null
    } else if (saveProcessState.typeOfSave == SaveProcessType.CREATE_PIN) {
        createErrorDialogDataForPinCreation(saveProcessState)
    } else if (saveProcessState.typeOfSave == SaveProcessType.ASSIGN_EQUIPMENTS) {
        createErrorDialogDataForAssignEquipments(saveProcessState)
    } else {
        null
    }

    private fun createErrorDialogDataForPinCreation(
        saveProcessState: SaveProcessState,
    ): ErrorDialogData? = if (saveProcessState.assignResult is EquipmentViewData.Error) {
        ErrorDialogData(
            title = textProvider.getErrorDialogPinCreatedOnlyTitle(),
            message = textProvider.getErrorDialogNotAssignedMessage(),
        )
    } else if (saveProcessState.allSwitchStateResultsError()) {
        ErrorDialogData(
            title = textProvider.getErrorDialogPinCreatedAndAssignedTitle(),
            message = textProvider.getErrorDialogEamStillOffMessage(),
        )
    } else if (saveProcessState.anySwitchStateResultsError()) {
        ErrorDialogData(
            title = textProvider.getErrorDialogPinCreatedAndAssignedTitle(),
            message = textProvider.getErrorDialogEamOffForSomeEquipmentsMessage(),
        )
    } else {
        // Null here means assignment and every switch-state result succeeded, so no dialog is
        // shown.
        null
    }

    private fun createErrorDialogDataForAssignEquipments(
        saveProcessState: SaveProcessState,
    ): ErrorDialogData? = if (saveProcessState.allSwitchStateResultsError()) {
        ErrorDialogData(
            title = textProvider.getErrorDialogAssignedTitle(),
            message = textProvider.getErrorDialogEamStillOffMessage(),
        )
    } else if (saveProcessState.anySwitchStateResultsError()) {
        ErrorDialogData(
            title = textProvider.getErrorDialogAssignedTitle(),
            message = textProvider.getErrorDialogEamOffForSomeEquipmentsMessage(),
        )
    } else {
        null
    }

    fun createManagePinsErrorDialogData(): ErrorDialogData =
        ErrorDialogData(
            title = textProvider.getErrorDialogAssignedToSomeTitle(),
            message = textProvider.getErrorDialogAssignedToSomeMessage(),
        )
}
