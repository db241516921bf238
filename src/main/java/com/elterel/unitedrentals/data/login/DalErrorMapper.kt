/*
 * Maps HTTP errors and login error types for registration. For 5xx, 400 and 403 responses, the raw
 * error body is passed to the text provider, or the exception's localizedMessage when there is no
 * body. Only for 400 is the report flag computed, by showReport. Other codes such as 401 or 404
 * get the unknown text. isReportAvailable turns the report off for four login error types.
 */
package com.elterel.unitedrentals.data.login

import com.elterel.unitedrentals.entities.exception.login.LoginError
import com.elterel.unitedrentals.errormapper.RegistrationErrorMapper
import com.elterel.unitedrentals.errormapper.ReportableErrorMessage

import retrofit2.HttpException

open class DalErrorMapper(private val errorMapperTextProvider: ErrorMapperTextProvider) :
    DalBaseErrorMapper(errorMapperTextProvider),
    RegistrationErrorMapper {
    private val invalidParameters = "Invalid parameters"
    /**
     * Matched as substrings of the error body, not as parsed field names.
     */
    private val fieldsWithNoReport = listOf("email", "firstName", "lastName", "phone", "altPhone")

    override fun mapHttpException(throwable: HttpException): ReportableErrorMessage {
        // string() consumes the body, so it is read once here and reused by every branch.
        val errorBody = throwable.response()?.errorBody()?.string()
        return when (throwable.code()) {
            in 500..599 -> ReportableErrorMessage(
                errorMapperTextProvider.get500ErrorText(errorBody ?: throwable.localizedMessage),
                false
            )
            400 -> ReportableErrorMessage(
                errorMapperTextProvider.get400ErrorText(errorBody ?: throwable.localizedMessage),
                showReport(errorBody ?: throwable.localizedMessage)
            )
            403 -> ReportableErrorMessage(
                errorMapperTextProvider.get403ErrorText(errorBody ?: throwable.localizedMessage)
            )
            else -> ReportableErrorMessage(errorMapperTextProvider.getUnknownErrorText())
        }
    }

    /**
     * Delegates on each read, so the text provider decides the current string.
     */
    override val unknownErrorText: String get() {
        return errorMapperTextProvider.getUnknownErrorText()
    }

    override fun isReportAvailable(errorType: LoginError): Boolean {
        return errorType != LoginError.InvalidUserNameOrPassword &&
            errorType != LoginError.NoInternetConnection &&
            errorType != LoginError.Timeout &&
            errorType != LoginError.ServerError
    }

    /**
     * Example: a body with "Invalid parameters" and "email" gives false; "Invalid parameters" with
     * only "zip" gives true; a body without the phrase always gives true.
     */
    private fun showReport(errorBody: String): Boolean {
        return if (errorBody.contains(invalidParameters)) {
            fieldsWithNoReport.forEach {
                if (errorBody.contains(it)) return false
            }
            true
        } else {
            true
        }
    }
}
