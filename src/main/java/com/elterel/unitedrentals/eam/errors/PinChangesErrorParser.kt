package com.elterel.unitedrentals.eam.errors

import com.elterel.unitedrentals.common.errors.BaseErrorParser
import com.elterel.unitedrentals.common.errors.ReportableMessage
import com.elterel.unitedrentals.data.base.BaseErrorTypes
import com.elterel.unitedrentals.data.base.BaseErrorTypesErrorParser

class PinChangesErrorParser(
    private val textProvider: PinChangesErrorTextProvider,
    private val errorParser: BaseErrorTypesErrorParser,
) : BaseErrorParser(textProvider, errorParser) {
    override fun parse(error: Throwable, defaultErrorText: String?): ReportableMessage {
        // This is checked before the shared classifier runs, so this exception always gets its own
        // text.
        if (error is PinUnavailableException) {
            return ReportableMessage(
                message = textProvider.getPinUnavailableErrorText(),
                isReportable = false,
            )
        }

        val type = errorParser.parse(error)
        // No branch is reportable, so report issue is never offered. defaultErrorText is used only
        // in the fallback branch, and the timeout, server and network messages ignore it.
        return when (type) {
            BaseErrorTypes.TimeoutError -> ReportableMessage(
                message = textProvider.timeoutErrorText,
                isReportable = false,
            )

            BaseErrorTypes.ServerError -> ReportableMessage(
                message = textProvider.serverErrorText,
                isReportable = false,
            )

            BaseErrorTypes.NetworkError -> ReportableMessage(
                message = textProvider.noInternetConnectionErrorText,
                isReportable = false,
            )

            else -> ReportableMessage(
                message = defaultErrorText ?: textProvider.somethingWentWrongText,
                isReportable = false,
            )
        }
    }
}
