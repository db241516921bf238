/*
 * Produces error view data for the request-service flow by passing each error to the shared alert
 * helper's global error handling.
 */
package com.elterel.unitedrentals.requestservice

import androidx.lifecycle.MutableLiveData
import com.elterel.unitedrentals.base.error.ErrorHandler
import com.elterel.unitedrentals.common.errors.BaseAlertHelper
import com.elterel.unitedrentals.common.errors.BaseCommonViewDataErrorFactory
import com.elterel.unitedrentals.common.errors.BaseErrorParser
import com.elterel.unitedrentals.common.viewdata.ReportableErrorViewData

class RequestServiceErrorFactory(
    private val alertHelper: BaseAlertHelper,
    errorHandler: ErrorHandler,
    errorParser: BaseErrorParser,
) : BaseCommonViewDataErrorFactory<ReportableErrorViewData>(errorHandler, errorParser) {

    /**
     * Only the message, the report flag and the snackbar flag reach handleGlobalError; the custom
     * title and message, the general-error flag and the event have no effect on the result.
     */
    override fun createError(
        message: String,
        isReportIssueAvailable: Boolean,
        customTitle: String?,
        customMessage: String?,
        isForSnackBar: Boolean,
        isGeneralError: Boolean,
        event: MutableLiveData<ReportableErrorViewData>?,
    ): ReportableErrorViewData {
        return alertHelper.handleGlobalError(message, isReportIssueAvailable, isForSnackBar)
    }
}
