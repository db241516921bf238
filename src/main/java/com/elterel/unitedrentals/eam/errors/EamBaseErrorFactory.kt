/*
 * Turns failures into error view data held in Compose state. handleCommonViewDataError hands the
 * throwable to the error handler. In its default callback, the base parser turns the error into a
 * message and a reportable flag. createError then passes these to the alert helper, and the result
 * is stored in the given state.
 */
package com.elterel.unitedrentals.eam.errors

import androidx.compose.runtime.MutableState
import com.elterel.unitedrentals.base.error.ErrorHandler
import com.elterel.unitedrentals.common.errors.BaseAlertHelper
import com.elterel.unitedrentals.common.errors.BaseErrorParser
import com.elterel.unitedrentals.common.viewdata.ReportableErrorViewData

class EamBaseErrorFactory constructor(
    private val baseAlertHelper: BaseAlertHelper,
    private val errorHandler: ErrorHandler,
    private val baseErrorParser: BaseErrorParser,
) {
    fun createError(
        message: String,
        isReportIssueAvailable: Boolean,
        isForSnackBar: Boolean,
    ): ReportableErrorViewData = baseAlertHelper.handleGlobalError(
        message = message,
        isReportable = isReportIssueAvailable,
        isForSnackBar = isForSnackBar,
    )

    fun handleCommonViewDataError(
        exception: Throwable,
        event: MutableState<ReportableErrorViewData?>,
    ) {
        // When defaultErrorCallback runs, it parses with no default text and overwrites event with
        // a snackbar error, so the latest failure replaces any earlier one.
        errorHandler.handle(
            error = exception,
            defaultErrorCallback = {
                val errorViewData = baseErrorParser.parse(it, null)
                event.value = createError(
                    message = errorViewData.message,
                    isReportIssueAvailable = errorViewData.isReportable,
                    isForSnackBar = true,
                )
            },
        )
    }
}
