/*
 * Builds the extend-equipment screens' error view data by delegating to the shared alert helper's
 * global-error handling. Error handling and parsing stay in the base factory, which receives the
 * handler and parser.
 */
package com.elterel.unitedrentals.equipment.extend

import androidx.lifecycle.MutableLiveData
import com.elterel.unitedrentals.base.error.ErrorHandler
import com.elterel.unitedrentals.common.errors.BaseAlertHelper
import com.elterel.unitedrentals.common.errors.BaseCommonViewDataErrorFactory
import com.elterel.unitedrentals.common.errors.BaseErrorParser
import com.elterel.unitedrentals.common.viewdata.ReportableErrorViewData

class ExtendEquipmentErrorFactory(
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
        event: MutableLiveData<ReportableErrorViewData>?,
    ): ReportableErrorViewData {
        // Only the message, the report flag and the snack-bar flag reach the helper. The custom
        // title, custom message, general-error flag and event are accepted to match the base
        // signature but are not forwarded.
        return alertHelper.handleGlobalError(
            message = message,
            isReportable = isReportIssueAvailable,
            isForSnackBar = isForSnackBar,
        )
    }
}
