/*
 * Builds EditPurchaseOrderViewData errors from the shared alert helper, also passing the snackbar
 * flag to the alert and keeping any custom title and message.
 */
package com.elterel.unitedrentals.invoices.helpers

import androidx.lifecycle.MutableLiveData
import com.elterel.unitedrentals.base.error.ErrorHandler
import com.elterel.unitedrentals.common.errors.BaseAlertHelper
import com.elterel.unitedrentals.common.errors.BaseErrorParser
import com.elterel.unitedrentals.equipment.detail.DefaultCommonViewDataErrorFactory
import com.elterel.unitedrentals.invoices.viewdata.CommonViewData
import com.elterel.unitedrentals.invoices.viewdata.EditPurchaseOrderViewData

class EditPoErrorFactory(
    private val alertHelper: BaseAlertHelper,
    errorHandler: ErrorHandler,
    errorParser: BaseErrorParser,
) : DefaultCommonViewDataErrorFactory(errorHandler, errorParser) {

    override fun createError(
        message: String,
        isReportIssueAvailable: Boolean,
        customTitle: String?,
        customMessage: String?,
        isForSnackBar: Boolean,
        isGeneralError: Boolean,
        event: MutableLiveData<CommonViewData>?,
    ): CommonViewData {
        // isForSnackBar goes to the alert helper, while customTitle and customMessage are stored
        // beside the alert in the Error value; isGeneralError and event are not read.
        return EditPurchaseOrderViewData.Error(
            alertHelper.handleGlobalError(
                message, isReportIssueAvailable, isForSnackBar
            ), customTitle, customMessage
        )
    }

    /**
     * Always false, replacing whatever the inherited check in DefaultCommonViewDataErrorFactory
     * would return.
     */
    override fun isMessageErrorForSnackBar(): Boolean {
        return false;
    }
}
