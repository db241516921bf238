/*
 * Turns invoice errors into view data by wrapping the alert helper's global error for the message
 * in an InvoicesViewData.Error. The custom title and message are passed along unchanged.
 */
package com.elterel.unitedrentals.invoices.helpers

import androidx.lifecycle.MutableLiveData
import com.elterel.unitedrentals.base.error.ErrorHandler
import com.elterel.unitedrentals.common.errors.BaseAlertHelper
import com.elterel.unitedrentals.invoices.InvoicesViewData
import com.elterel.unitedrentals.invoices.viewdata.CommonViewData

class InvoicesErrorFactory(
    private val alertHelper: BaseAlertHelper,
    errorHandler: ErrorHandler,
    errorParser: InvoicesErrorParser
) : InvoiceCommonViewDataErrorFactory(errorHandler, errorParser) {

    override fun createError(
        message: String,
        isReportIssueAvailable: Boolean,
        customTitle: String?,
        customMessage: String?,
        isForSnackBar: Boolean,
        isGeneralError: Boolean,
        event: MutableLiveData<CommonViewData>?
    ): CommonViewData {
        // isGeneralError and event are not read here. The result is only returned, and it is left
        // to the caller to post it.
        return InvoicesViewData.Error(
            alertHelper.handleGlobalError(
                message,
                isReportIssueAvailable,
                isForSnackBar
            ),
            customTitle,
            customMessage
        )
    }
}
