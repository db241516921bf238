/*
 * Builds error states for the payment methods screen from UrException failures and writes them
 * into a MutableStateFlow. Connectivity failures (no internet or timeout) become general errors
 * that carry the parsed message, shown as a snackbar without a report option. Every other failure
 * falls back to the caller's title and message, with reporting enabled. The partial path keeps the
 * methods that did load and attaches the error to them, while the full path sets a single error as
 * the state.
 */
package com.elterel.unitedrentals.invoices.helpers

import androidx.lifecycle.MutableLiveData

import com.elterel.unitedrentals.base.error.ErrorHandler
import com.elterel.unitedrentals.common.errors.BaseAlertHelper
import com.elterel.unitedrentals.common.errors.BaseErrorParser
import com.elterel.unitedrentals.common.viewdata.ReportableErrorViewData
import com.elterel.unitedrentals.equipment.detail.DefaultCommonViewDataErrorFactory
import com.elterel.unitedrentals.invoices.payment.PaymentMethodListItem
import com.elterel.unitedrentals.invoices.payment.PaymentMethodsViewData
import com.elterel.unitedrentals.invoices.viewdata.CommonViewData
import com.elterel.unitedrentals.urshared.app.error.ErrorType
import com.elterel.unitedrentals.urshared.app.error.UrException

import kotlinx.coroutines.flow.MutableStateFlow

class PaymentMethodsErrorFactory(
    private val alertHelper: BaseAlertHelper,
    errorHandler: ErrorHandler,
    private val errorParser: BaseErrorParser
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
        // Dismissing the alert closes the payment methods screen
        val errorData: ReportableErrorViewData = alertHelper.handleGlobalError(
            message,
            isReportIssueAvailable,
            isForSnackBar,
            { event?.postValue(PaymentMethodsViewData.Close) }
        )

        return PaymentMethodsViewData.Error(errorData, isGeneralError, customTitle, customMessage)
    }

    fun handlePaymentMethodsPartiallyError(
        paymentMethods: List<PaymentMethodListItem>,
        exception: UrException,
        event: MutableStateFlow<CommonViewData?>,
        customMessage: String
    ) {
        event.value = buildPartiallyError(paymentMethods, exception, customMessage)
    }

    fun handlePaymentMethodsError(
        achException: UrException,
        ccException: UrException?,
        event: MutableStateFlow<CommonViewData?>,
        customTitle: String,
        customMessage: String,
    ) {
        event.value = buildPaymentMethodsError(achException, ccException, customTitle, customMessage)
    }

    private fun buildPartiallyError(
        paymentMethods: List<PaymentMethodListItem>,
        exception: UrException,
        customMessage: String
    ): PaymentMethodsViewData.PartiallyError {
        // A connectivity failure supplies its own parsed text and turns reporting off. Any other
        // error type gives null, so customMessage is used and reporting stays on.
        val errorMessage = generalErrorMessage(exception)

        return createPartiallyError(
            paymentMethods,
            errorMessage ?: customMessage,
            errorMessage == null
        )
    }

    private fun buildPaymentMethodsError(
        achException: UrException,
        ccException: UrException?,
        customTitle: String,
        customMessage: String
    ): CommonViewData {
        // The ACH exception is checked first, so its text wins when both are connectivity
        // failures. A null ccException counts as not general. Example: ACH fails with any other
        // type and CC with TIMEOUT, so the parsed CC text becomes the message, the title and the
        // body.
        val errorMessage =
            generalErrorMessage(achException) ?: generalErrorMessage(ccException)

        val isGeneralError = errorMessage != null

        // event is null, so dismissing this alert posts no Close. In the general case the parsed
        // text fills both title and message, and the error is shown as a snackbar without
        // reporting.
        return createError(
            message = errorMessage ?: customMessage,
            isReportIssueAvailable = !isGeneralError,
            customTitle = errorMessage ?: customTitle,
            customMessage = errorMessage ?: customMessage,
            isForSnackBar = isGeneralError,
            isGeneralError = isGeneralError,
            event = null,
        )
    }

    private fun createPartiallyError(
        paymentMethods: List<PaymentMethodListItem>,
        message: String,
        isReportIssueAvailable: Boolean
    ): PaymentMethodsViewData.PartiallyError {
        // The error is forced to a snackbar. Only the reportable part of the created view data is
        // kept, and it is paired with the methods that loaded.
        val errorData = createError(
            message,
            isReportIssueAvailable,
            isForSnackBar = true,
        ).commonReportableError

        return PaymentMethodsViewData.PartiallyError(paymentMethods, errorData)
    }

    // Parsed message for connectivity errors (no internet or timeout), null for any other error
    private fun generalErrorMessage(error: UrException?): String? {
        val generalErrorTypes = listOf(ErrorType.NO_INTERNET, ErrorType.TIMEOUT)

        return if (error != null && error.errorType in generalErrorTypes) {
            errorParser.parse(error).message
        } else null
    }
}
