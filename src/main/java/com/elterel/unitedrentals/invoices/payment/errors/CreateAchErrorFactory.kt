/*
 * Turns payment failures into PaymentViewData.Error states. createError passes its arguments
 * straight to the alert helper. handleCommonViewDataError hands the throwable to the error handler
 * and builds the error state from the parsed message.
 */
package com.elterel.unitedrentals.invoices.payment.errors

import androidx.compose.runtime.MutableState
import com.elterel.unitedrentals.base.error.ErrorHandler
import com.elterel.unitedrentals.common.errors.BaseAlertHelper
import com.elterel.unitedrentals.common.errors.BaseErrorParser
import com.elterel.unitedrentals.common.viewdata.ReportableErrorViewData
import com.elterel.unitedrentals.invoices.payment.PaymentViewData
import com.elterel.unitedrentals.urshared.app.error.UrException
import com.elterel.unitedrentals.urshared.data.network.DalException

class CreateAchErrorFactory(
    private val alertHelper: BaseAlertHelper,
    private val errorHandler: ErrorHandler,
    private val errorParser: BaseErrorParser
) {
    fun createError(
        message: String,
        isReportIssueAvailable: Boolean,
        isForSnackBar: Boolean
    ): ReportableErrorViewData = alertHelper.handleGlobalError(
        message,
        isReportIssueAvailable,
        isForSnackBar
    )

    fun handleCommonViewDataError(exception: Throwable, errorState: MutableState<PaymentViewData?>) {
        // In the default callback the message is parsed from the callback's throwable, but the
        // DalException test reads the original exception. A UrException wrapping a DalException
        // makes the error reportable and not shown as a snackbar, whatever the parser says.
        errorHandler.handle(exception, defaultErrorCallback = { throwable ->
            val message = errorParser.parse(throwable)
            val isDalException = (exception as? UrException)?.innerException is DalException
            errorState.value = PaymentViewData.Error(
                createError(
                    message.message,
                    message.isReportable || isDalException,
                    isForSnackBar = !isDalException
                )
            )
        })
    }

    /**
     * Uses the same reportable, non-snackbar flags as the DalException branch above.
     */
    fun createReportableError(): PaymentViewData.Error =
        PaymentViewData.Error(createError("", true, false))
}
