/*
 * Turns a Throwable into ReportableErrorViewData for the screen. handleCommonViewDataError gives
 * the error to the ErrorHandler, which picks one of three callbacks. Each callback builds view
 * data through createError and passes it to setEvent. The same ErrorHandler and parser are also
 * handed to the base class, so both layers classify errors the same way.
 */
package com.elterel.unitedrentals.ors.errors

import androidx.lifecycle.MutableLiveData

import com.elterel.unitedrentals.base.error.ErrorHandler
import com.elterel.unitedrentals.common.errors.BaseAlertHelper
import com.elterel.unitedrentals.common.errors.BaseCommonViewDataErrorFactory
import com.elterel.unitedrentals.common.viewdata.ReportableErrorViewData

class ORSErrorFactory(
    private val alertHelper: BaseAlertHelper,
    private val errorHandler: ErrorHandler,
    private val errorParser: OrsErrorParser
) : BaseCommonViewDataErrorFactory<ReportableErrorViewData>(
    errorHandler,
    errorParser
) {
    /**
     * Only the message, the report flag and the snackbar flag reach the alert helper; custom
     * texts, the general-error flag and the event are ignored, so changing them has no effect on
     * the result.
     */
    override fun createError(
        message: String,
        isReportIssueAvailable: Boolean,
        customTitle: String?,
        customMessage: String?,
        isForSnackBar: Boolean,
        isGeneralError: Boolean,
        event: MutableLiveData<ReportableErrorViewData>?
    ): ReportableErrorViewData =
        alertHelper.handleGlobalError(message, isReportIssueAvailable, isForSnackBar)

    /**
     * The three paths set reporting differently. Message errors are always reportable and use the
     * base snackbar choice. Default errors take both text and reportability from the parser, and
     * are never shown as a snackbar. Out-of-network errors are never reportable, and they drop the
     * custom title and message.
     */
    override fun handleCommonViewDataError(
        exception: Throwable,
        setEvent: (ReportableErrorViewData) -> Unit,
        customTitle: String?,
        customMessage: String?
    ) =
        errorHandler.handle(
            error = exception,
            errorMessageCallback = {
                setEvent(
                    createError(
                        it,
                        true,
                        customTitle,
                        customMessage,
                        isMessageErrorForSnackBar()
                    )
                )
            },
            defaultErrorCallback = {
                val reportableMessage = errorParser.parse(it, customMessage)
                setEvent(
                    createError(
                        reportableMessage.message,
                        reportableMessage.isReportable,
                        customTitle,
                        customMessage,
                        false
                    )
                )
            },
            outOfNetworkErrorCallback = {
                setEvent(
                    createError(
                        it,
                        false,
                        null,
                        null
                    )
                )
            }
        )
}
