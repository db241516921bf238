/*
 * Maps a Throwable to user-facing text plus a report flag. It first classifies the error with the
 * base error-type parser, then picks the text from the text provider.
 */
package com.elterel.unitedrentals.ors.errors

import com.elterel.unitedrentals.common.errors.BaseErrorParser
import com.elterel.unitedrentals.common.errors.ErrorTextProvider
import com.elterel.unitedrentals.common.errors.ReportableMessage
import com.elterel.unitedrentals.data.base.BaseErrorTypes
import com.elterel.unitedrentals.data.base.BaseErrorTypesErrorParser

class OrsErrorParser(
    private val textProvider: ErrorTextProvider,
    private val errorParser: BaseErrorTypesErrorParser
) : BaseErrorParser(textProvider, errorParser) {

    /**
     * For example, an unrecognised error with defaultErrorText null yields somethingWentWrongText,
     * reportable true. The same error with a non-null defaultErrorText yields that text instead,
     * still reportable.
     */
    override fun parse(error: Throwable, defaultErrorText: String?): ReportableMessage =
        when (errorParser.parse(error)) {
            BaseErrorTypes.TimeoutError -> ReportableMessage(
                message = textProvider.timeoutErrorText,
                isReportable = true
            )
            BaseErrorTypes.ServerError -> ReportableMessage(
                message = textProvider.serverErrorText,
                isReportable = true
            )
            // Within this method, this is the only branch that produces a non-reportable message.
            BaseErrorTypes.NetworkError -> ReportableMessage(
                message = textProvider.noInternetConnectionErrorText,
                isReportable = false
            )
            else -> ReportableMessage(
                message = defaultErrorText ?: textProvider.somethingWentWrongText,
                isReportable = true
            )
        }
}
