/*
 * Maps pin-change failures to user messages. PinUnavailableException gets its own text first.
 * Every other error is classified by BaseErrorTypesErrorParser into timeout, server or network
 * text. Anything else falls back to the default text.
 */
package com.elterel.unitedrentals.eam.errors

import com.elterel.unitedrentals.common.errors.BaseErrorParser
import com.elterel.unitedrentals.common.errors.ReportableMessage
import com.elterel.unitedrentals.data.base.BaseErrorTypes
import com.elterel.unitedrentals.data.base.BaseErrorTypesErrorParser

class PinChangesErrorParser(
    private val errorTextProvider: PinChangesErrorTextProvider,
    private val baseErrorParser: BaseErrorTypesErrorParser,
) : BaseErrorParser(errorTextProvider, baseErrorParser) {
    override fun parse(error: Throwable, defaultErrorText: String?): ReportableMessage {
        // This check runs before classification, so this exception keeps its own text whatever
        // base type it would get.
        if (error is PinUnavailableException) {
            return ReportableMessage(
                message = errorTextProvider.getPinUnavailableErrorText(),
                isReportable = false,
            )
        }

        val type = baseErrorParser.parse(error)
        // Every branch sets isReportable to false. In the else branch, a null defaultErrorText,
        // which is what PinChangesErrorFactory passes, falls back to somethingWentWrongText.
        return when (type) {
            BaseErrorTypes.TimeoutError -> ReportableMessage(
                message = errorTextProvider.timeoutErrorText,
                isReportable = false,
            )

            BaseErrorTypes.ServerError -> ReportableMessage(
                message = errorTextProvider.serverErrorText,
                isReportable = false,
            )

            BaseErrorTypes.NetworkError -> ReportableMessage(
                message = errorTextProvider.noInternetConnectionErrorText,
                isReportable = false,
            )

            else -> ReportableMessage(
                message = defaultErrorText ?: errorTextProvider.somethingWentWrongText,
                isReportable = false,
            )
        }
    }
}
