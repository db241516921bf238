/*
 * Closed set of screen states, so a `when` over EamViewData can be exhaustive without an else
 * branch.
 */
package com.elterel.unitedrentals.eam.viewdata

import com.elterel.unitedrentals.entities.exception.UrException

sealed class EamViewData {
    data class Loaded(
        val pinViewData: PinViewData,
        val equipmentViewData: EquipmentViewData
    ) : EamViewData()

    data class Error(val exception: UrException) : EamViewData()

    /**
     * Unlike Loaded, this requires both parts to be their Success subtypes.
     */
    data class Success(
        val pinViewData: PinViewData.Success,
        val equipmentViewData: EquipmentViewData.Success
    ) : EamViewData()
}
