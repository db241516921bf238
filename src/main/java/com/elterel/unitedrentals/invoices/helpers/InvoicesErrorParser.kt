/*
 * Turns a thrown error into a user-facing ReportableMessage for invoice screens. The shared
 * BaseErrorTypesErrorParser sorts the throwable into a category, and each category maps to a fixed
 * text from InvoicesTextProvider plus a flag saying whether the message is reportable.
 */
package com.elterel.unitedrentals.invoices.helpers

import com.elterel.unitedrentals.common.errors.BaseErrorParser
import com.elterel.unitedrentals.common.errors.ReportableMessage
import com.elterel.unitedrentals.data.base.BaseErrorTypes
import com.elterel.unitedrentals.data.base.BaseErrorTypesErrorParser
import com.elterel.unitedrentals.invoices.InvoicesTextProvider

class InvoicesErrorParser(
    private val textProvider: InvoicesTextProvider,
    private val errorParser: BaseErrorTypesErrorParser
) : BaseErrorParser(textProvider, errorParser) {

    override fun parse(error: Throwable, defaultErrorText: String?): ReportableMessage {
        return when (errorParser.parse(error)) {
            // Timeout, network and debug-mode categories are marked not reportable; only the
            // server-error branch and the fallback set isReportable to true.
            BaseErrorTypes.TimeoutError -> ReportableMessage(
                message = textProvider.timeoutErrorText,
                isReportable = false
            )
            BaseErrorTypes.ServerError -> ReportableMessage(
                message = textProvider.getLoadInvoiceErrorMessage(),
                isReportable = true
            )
            BaseErrorTypes.NetworkError -> ReportableMessage(
                message = textProvider.noInternetConnectionErrorText,
                isReportable = false
            )
            BaseErrorTypes.ProductionInDebugModeChangeError -> ReportableMessage(
                message = textProvider.productionInDebugModeChangeErrorText,
                isReportable = false
            )
            else -> {
                // Any other category uses the caller's defaultErrorText, falling back to the
                // generic text when that is null.
                ReportableMessage(
                    message = defaultErrorText ?: textProvider.somethingWentWrongText,
                    isReportable = true
                )
            }
        }
    }
}
