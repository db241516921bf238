/*
 * Turns payment failures into PaymentViewData.Error values for the payment screen. Each path asks
 * alertHelper to build the alert data from a message and two flags, then wraps it with a title and
 * message. handleCommonViewDataError lets errorHandler sort a Throwable into a network or a
 * generic failure and passes the result back through setEvent. createDefaultError and
 * createConnectionError build the same two kinds of error directly, with no exception involved.
 */
package com.elterel.unitedrentals.invoices.helpers

import androidx.lifecycle.MutableLiveData

import com.elterel.unitedrentals.base.error.ErrorHandler
import com.elterel.unitedrentals.common.errors.BaseAlertHelper
import com.elterel.unitedrentals.common.errors.BaseErrorParser
import com.elterel.unitedrentals.equipment.detail.DefaultCommonViewDataErrorFactory
import com.elterel.unitedrentals.invoices.InvoicesTextProvider
import com.elterel.unitedrentals.invoices.payment.PaymentViewData
import com.elterel.unitedrentals.invoices.viewdata.CommonViewData

class PaymentErrorFactory(
    private val alertHelper: BaseAlertHelper,
    private val errorHandler: ErrorHandler,
    private val errorParser: BaseErrorParser,
    private val textProvider: InvoicesTextProvider
) : DefaultCommonViewDataErrorFactory(errorHandler, errorParser) {

    override fun createError(
        message: String,
        isReportIssueAvailable: Boolean,
        customTitle: String?,
        customMessage: String?,
        isForSnackBar: Boolean,
        isGeneralError: Boolean,
        event: MutableLiveData<CommonViewData>?
    ): CommonViewData {
        // isGeneralError and event are ignored here. Only the message and the two flags reach the
        // alert helper, and the custom title and message are passed on as given, even when null.
        val alertViewData = alertHelper.handleGlobalError(message, isReportIssueAvailable, isForSnackBar)
        return PaymentViewData.Error(alertViewData, customTitle, customMessage)
    }

    override fun handleCommonViewDataError(
        exception: Throwable,
        setEvent: (CommonViewData) -> Unit,
        customTitle: String?,
        customMessage: String?
    ) {
        // Both callbacks take their title and message from textProvider, so the caller's
        // customTitle is not used and customMessage only reaches the parser. Generic failures
        // offer issue reporting and connectivity failures do not.
        errorHandler.handle(
            error = exception,
            defaultErrorCallback = {
                val reportableMessage = errorParser.parse(it, customMessage)
                setEvent(
                    createError(
                        reportableMessage.message,
                        true,
                        customTitle = textProvider.getPaymentErrorTitle(),
                        customMessage = textProvider.getPaymentDefaultError(),
                        isForSnackBar = false
                    )
                )
            },
            outOfNetworkErrorCallback = {
                setEvent(
                    createError(
                        it,
                        false,
                        customTitle = textProvider.getPaymentNetworkErrorTitle(),
                        customMessage = textProvider.getPaymentNetworkError()
                    )
                )
            }
        )
    }

    fun createDefaultError(): PaymentViewData.Error {
        val alertViewData = alertHelper.handleGlobalError(textProvider.getPaymentDefaultError(), true, false)
        return PaymentViewData.Error(alertViewData, textProvider.getPaymentErrorTitle(), textProvider.getPaymentDefaultError())
    }

    fun createConnectionError(): PaymentViewData.Error {
        val title = textProvider.getPaymentNetworkErrorTitle()
        // Unlike createDefaultError, the alert text here is the network title rather than a
        // message, and issue reporting is off as in the out-of-network callback.
        val alertViewData = alertHelper.handleGlobalError(title, false, false)
        return PaymentViewData.Error(
            alertViewData,
            title,
            textProvider.getPaymentNetworkError()
        )
    }
}
