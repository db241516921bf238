/*
 * Maps any Throwable to a ReportableErrorMessage. Connection failures and a NO_INTERNET
 * UrException get the no-internet text. Socket timeouts, any other IOException and a TIMEOUT
 * UrException get the timeout text. All of these pass false as the second argument. HttpException
 * handling is left to subclasses through mapHttpException. JsonDataException gets the parsing
 * text, and anything else gets the unknown text, both using the constructor's default for the
 * remaining arguments.
 */
package com.elterel.unitedrentals.data.login

import com.squareup.moshi.JsonDataException
import com.elterel.unitedrentals.errormapper.BaseErrorMapper
import com.elterel.unitedrentals.errormapper.ReportableErrorMessage
import com.elterel.unitedrentals.urshared.app.error.ErrorType
import com.elterel.unitedrentals.urshared.app.error.UrException

import java.io.IOException
import java.net.ConnectException
import java.net.NoRouteToHostException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

import retrofit2.HttpException

abstract class DalBaseErrorMapper(private val errorMapperTextProvider: ErrorMapperTextProvider) : BaseErrorMapper {
    override fun map(throwable: Throwable): ReportableErrorMessage {
        // The first matching branch wins. ConnectException, NoRouteToHostException,
        // UnknownHostException and SocketTimeoutException are all IOException subclasses, so they
        // must come before the IOException branch, or they would all receive the timeout text.
        return when {
            throwable is ConnectException ->
                ReportableErrorMessage(errorMapperTextProvider.getNoInternetConnectionErrorText(), false)
            throwable is NoRouteToHostException ->
                ReportableErrorMessage(errorMapperTextProvider.getNoInternetConnectionErrorText(), false)
            throwable is UnknownHostException ->
                ReportableErrorMessage(errorMapperTextProvider.getNoInternetConnectionErrorText(), false)
            // A UrException matches only by its errorType; any other type falls through to the
            // later branches.
            throwable is UrException && throwable.errorType == ErrorType.NO_INTERNET ->
                ReportableErrorMessage(errorMapperTextProvider.getNoInternetConnectionErrorText(), false)
            throwable is SocketTimeoutException ->
                ReportableErrorMessage(errorMapperTextProvider.getTimeoutErrorText(), false)
            // Catches every remaining I/O failure, for example an EOFException, and reports it as
            // a timeout.
            throwable is IOException ->
                ReportableErrorMessage(errorMapperTextProvider.getTimeoutErrorText(), false)
            throwable is UrException && throwable.errorType == ErrorType.TIMEOUT ->
                ReportableErrorMessage(errorMapperTextProvider.getTimeoutErrorText(), false)
            throwable is HttpException -> mapHttpException(throwable)
            // Thrown by Moshi when the JSON does not fit the target type.
            throwable is JsonDataException -> ReportableErrorMessage(errorMapperTextProvider.getParsingErrorText())
            else -> ReportableErrorMessage(errorMapperTextProvider.getUnknownErrorText())
        }
    }

    abstract fun mapHttpException(throwable: HttpException): ReportableErrorMessage
}
