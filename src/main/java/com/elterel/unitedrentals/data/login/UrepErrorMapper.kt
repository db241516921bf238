/*
 * Maps HTTP errors for the link account flow. The body is read once, falling back to the
 * exception's localizedMessage. For 5xx, the 500 text is used with the flag false. A 401 gets the
 * unknown text with false and a third argument true. A 400 sets its flag from showReport. For 403,
 * 409 and 422, the parsed error title is used with true. Any other code gets the unknown text.
 */
package com.elterel.unitedrentals.data.login

import com.elterel.unitedrentals.errormapper.ReportableErrorMessage

import retrofit2.HttpException

open class UrepErrorMapper(
    private val errorMapperTextProvider: ErrorMapperTextProvider,
    private val errorMessageParser: ErrorMessageParser
) : DalBaseErrorMapper(errorMapperTextProvider), LinkAccountErrorMapper {
    /**
     * Compared by exact list membership against the parsed names, not by substring.
     */
    private val fieldsWithNoReport = listOf("pin", "accountId")

    override fun mapHttpException(throwable: HttpException): ReportableErrorMessage {
        val errorBody = throwable.response()?.errorBody()?.string() ?: throwable.localizedMessage
        return when (throwable.code()) {
            in 500..599 -> ReportableErrorMessage(
                errorMapperTextProvider.get500ErrorText(errorBody),
                false
            )
            401 -> ReportableErrorMessage(
                errorMapperTextProvider.getUnknownErrorText(), false, true
            )
            400 -> ReportableErrorMessage(
                errorMapperTextProvider.get400ErrorText(errorBody),
                showReport(errorBody)
            )
            403 -> ReportableErrorMessage(
                getErrorTitle(errorBody),
                true
            )
            409 -> ReportableErrorMessage(
                getErrorTitle(errorBody),
                true
            )
            422 -> ReportableErrorMessage(
                getErrorTitle(errorBody),
                true
            )
            else -> ReportableErrorMessage(errorMapperTextProvider.getUnknownErrorText())
        }
    }

    /**
     * Example: the parser returns ["pin"], giving false; ["zip"] or an empty list gives true.
     */
    private fun showReport(errorBody: String): Boolean {
        val invalidParameters = errorMessageParser.parseInvalidParametersFromStringJson(errorBody)
        fieldsWithNoReport.forEach {
            if (invalidParameters.contains(it)) return false
        }
        return true
    }

    /**
     * Falls back to the unknown text when the parser finds no title.
     */
    private fun getErrorTitle(errorBody: String): String {
        return errorMessageParser.parseErrorTitleFromStringJson(errorBody) ?: errorMapperTextProvider.getUnknownErrorText()
    }
}
