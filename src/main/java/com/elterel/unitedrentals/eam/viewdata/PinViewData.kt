/*
 * Defines the states a PIN screen can show: loading, raw and display-ready active and disabled
 * lists, results of creating or activating a PIN, and errors. Error carries the raw exception,
 * while ErrorDisplay carries a reportable error view.
 */
package com.elterel.unitedrentals.eam.viewdata

import com.elterel.unitedrentals.common.viewdata.ReportableErrorViewData
import com.elterel.unitedrentals.entities.exception.UrException
import com.elterel.unitedrentals.invoices.viewdata.CommonViewData

sealed class PinViewData : CommonViewData() {

    object Loading : PinViewData()
    data class Success(val active: List<PinViewDataModel>, val disabled: List<PinViewDataModel>) :
        PinViewData()

    data class CreatePinSuccess(val pin: PinViewDataModel) : PinViewData()
    object ActivationSuccess : PinViewData()
    data class Error(val exception: UrException) : PinViewData()
    /**
     * Unless another action type is given, the error offers a refresh.
     */
    data class ErrorDisplay(
        val error: ReportableErrorViewData,
        val errorActionType: ErrorActionType = ErrorActionType.REFRESH
    ) : PinViewData()

    data class SuccessDisplay(
        val active: List<SelectablePinViewData>,
        val disabled: List<PinViewDataModel>,
        val activeRawSize: Int,
        val disabledRawSize: Int,
        val forOneEquipment: Boolean = false
    ) : PinViewData() {
        /**
         * Keeps the active entries whose observable selection flag is currently true, in list
         * order, and returns only their PIN models.
         */
        fun assignedToEquipment() = active.filter { it.isSelected.value }.map { it.pin }
    }
}
