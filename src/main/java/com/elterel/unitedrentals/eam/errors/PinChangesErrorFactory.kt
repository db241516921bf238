/*
 * Turns failures from pin changes into PinViewData.ErrorDisplay events posted to LiveData. The
 * error handler's default callback parses the throwable with PinChangesErrorParser. It builds the
 * alert through the alert helper and wraps it with the caller's errorActionType. Whether the alert
 * is a snackbar depends on the exception type, not on the parsed message.
 */
package com.elterel.unitedrentals.eam.errors

import androidx.lifecycle.MutableLiveData
import com.elterel.unitedrentals.base.error.ErrorHandler
import com.elterel.unitedrentals.common.errors.BaseAlertHelper
import com.elterel.unitedrentals.common.viewdata.ReportableErrorViewData
import com.elterel.unitedrentals.eam.viewdata.ErrorActionType
import com.elterel.unitedrentals.eam.viewdata.PinViewData

class PinChangesErrorFactory constructor(
    private val baseAlertHelper: BaseAlertHelper,
    private val errorHandler: ErrorHandler,
    private val pinChangesErrorParser: PinChangesErrorParser,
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
        event: MutableLiveData<PinViewData?>,
        errorActionType: ErrorActionType,
    ) {
        errorHandler.handle(
            error = exception,
            defaultErrorCallback = {
                val errorViewData = pinChangesErrorParser.parse(it, null)
                event.postValue(
                    PinViewData.ErrorDisplay(
                        error = createError(
                            message = errorViewData.message,
                            isReportIssueAvailable = errorViewData.isReportable,
                            isForSnackBar = it.isForSnackbar,
                        ),
                        errorActionType = errorActionType
                    )
                )
            },
        )
    }

    // Only an unavailable pin is shown as a snackbar.
    private val Throwable.isForSnackbar: Boolean
        get() = this is PinUnavailableException
}
