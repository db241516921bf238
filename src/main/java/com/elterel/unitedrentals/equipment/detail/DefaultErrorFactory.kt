/*
 * Error factory that builds ReportableErrorViewData by handing the error to the alert helper's
 * global error handling. The error handler and parser go to the parent class, and only the alert
 * helper is kept here.
 */
package com.elterel.unitedrentals.equipment.detail

import androidx.lifecycle.MutableLiveData

import com.elterel.unitedrentals.base.error.ErrorHandler
import com.elterel.unitedrentals.common.errors.BaseAlertHelper
import com.elterel.unitedrentals.common.errors.BaseCommonViewDataErrorFactory
import com.elterel.unitedrentals.common.errors.BaseErrorParser
import com.elterel.unitedrentals.common.viewdata.ReportableErrorViewData

class DefaultErrorFactory(
    private val alertHelper: BaseAlertHelper,
    errorHandler: ErrorHandler,
    errorParser: BaseErrorParser
) : BaseCommonViewDataErrorFactory<ReportableErrorViewData>(errorHandler, errorParser) {

    override fun createError(
        message: String,
        isReportIssueAvailable: Boolean,
        customTitle: String?,
        customMessage: String?,
        isForSnackBar: Boolean,
        isGeneralError: Boolean,
        event: MutableLiveData<ReportableErrorViewData>?
    ): ReportableErrorViewData {
        // Only the message, reportability and snackbar flag are passed on. customTitle,
        // customMessage, isGeneralError and event are dropped, so custom text never shows through
        // this factory.
        return alertHelper.handleGlobalError(
            message = message,
            isReportable = isReportIssueAvailable,
            isForSnackBar = isForSnackBar
        )
    }
}
