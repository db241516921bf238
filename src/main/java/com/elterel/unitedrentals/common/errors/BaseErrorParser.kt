/*
 * Maps a Throwable, through BaseErrorTypesErrorParser, to user-facing text with a reportable flag.
 * It also checks whether the parsed type appears in a given list.
 */
package com.elterel.unitedrentals.common.errors

import com.elterel.unitedrentals.data.base.BaseErrorTypes
import com.elterel.unitedrentals.data.base.BaseErrorTypesErrorParser

open class BaseErrorParser(
    private val textProvider: ErrorTextProvider,
    private val errorParser: BaseErrorTypesErrorParser
) {

    open fun parse(error: Throwable, defaultErrorText: String? = null): ReportableMessage {
        // Four known types get fixed text and are not reportable. Any other result, including
        // null, uses defaultErrorText or else somethingWentWrongText and is reportable.
        return when (errorParser.parse(error)) {
            BaseErrorTypes.TimeoutError -> ReportableMessage(
                textProvider.timeoutErrorText,
                isReportable = false
            )
            BaseErrorTypes.ServerError -> ReportableMessage(
                textProvider.serverErrorText,
                isReportable = false
            )
            BaseErrorTypes.NetworkError -> ReportableMessage(
                textProvider.noInternetConnectionErrorText,
                isReportable = false
            )
            BaseErrorTypes.ProductionInDebugModeChangeError -> ReportableMessage(
                textProvider.productionInDebugModeChangeErrorText,
                isReportable = false
            )
            else -> ReportableMessage(
                defaultErrorText ?: textProvider.somethingWentWrongText,
                isReportable = true
            )
        }
    }

    fun isErrorOnList(error: Throwable, listOfErrors: List<BaseErrorTypes>): Boolean {
        // Parses separately from parse(), so membership is judged by the parsed type's equality.
        val parsedError = errorParser.parse(error)
        return listOfErrors.contains(parsedError)
    }
}
