/*
 * Turns a dashboard failure into one of two caller reactions: the unauthorized callback, or an
 * alert view data handed to onErrorPosted. handleError checks for an unauthorized error first. It
 * then sends an HttpClientException to the HTTP path, where only code "404" gets its own
 * no-account-data alert. Every other error goes to handleGenericError, which lets
 * ErrorHandler.handle classify it and maps each of its four callbacks to an alert or to
 * onUnAuthorized. In this file, only the default callback logs to the crash report service and
 * marks its alert reportable.
 */
package com.elterel.unitedrentals.dashboard.helpers

import com.elterel.unitedrentals.base.error.ErrorHandler
import com.elterel.unitedrentals.base.error.ExceptionResourceProvider
import com.elterel.unitedrentals.common.errors.BaseAlertHelper
import com.elterel.unitedrentals.common.viewdata.ReportableErrorViewData
import com.elterel.unitedrentals.data.CrashReportService
import com.elterel.unitedrentals.entities.exception.HttpClientException

/**
 * Dependencies come from the caller; the class keeps no state between calls.
 */
class DashboardErrorHandler(
    private val errorHandler: ErrorHandler,
    private val exceptionTextProvider: ExceptionResourceProvider,
    private val alertHelper: BaseAlertHelper,
    private val crashReportService: CrashReportService
) {
    fun handleError(
        error: Throwable,
        onUnAuthorized: () -> Unit,
        onErrorPosted: (ReportableErrorViewData) -> Unit,
    ) {
        when {
            // This check comes first, so an unauthorized HttpClientException never reaches the 404
            // branch.
            errorHandler.isUnAuthorized(error) -> onUnAuthorized()

            error is HttpClientException -> handleHttpClientError(error, onErrorPosted, onUnAuthorized)

            else -> handleGenericError(error, onErrorPosted, onUnAuthorized)
        }
    }

    private fun handleHttpClientError(
        error: HttpClientException,
        onErrorPosted: (ReportableErrorViewData) -> Unit,
        onUnAuthorized: () -> Unit
    ) {
        // The code is compared as a string: "404" gets the no-account alert, while any other
        // value, such as "500", falls through to the generic path.
        when (error.code) {
            "404" -> {
                // Not reportable, because a missing account is an expected outcome and not a
                // crash.
                val errorViewData = alertHelper.handleGlobalError(
                    message = exceptionTextProvider.getNoAccountDataMessage(),
                    isReportable = false
                )
                onErrorPosted(errorViewData)
            }

            else -> handleGenericError(error, onErrorPosted, onUnAuthorized)
        }
    }

    private fun handleGenericError(
        error: Throwable,
        onErrorPosted: (ReportableErrorViewData) -> Unit,
        onUnAuthorized: () -> Unit
    ) {
        // The four callbacks are passed by name; the no-account one leads to onUnAuthorized rather
        // than to an alert.
        errorHandler.handle(
            error = error,
            errorMessageCallback = { message ->
                onErrorPosted(
                    alertHelper.handleGlobalError(
                        message = message,
                        isReportable = false
                    )
                )
            },
            defaultErrorCallback = {
                crashReportService.logException(error)

                onErrorPosted(
                    alertHelper.handleGlobalError(
                        message = exceptionTextProvider.defaultMessage(),
                        isReportable = true
                    )
                )
            },
            noAccountErrorCallback = {
                onUnAuthorized()
            },
            outOfNetworkErrorCallback = {
                onErrorPosted(
                    alertHelper.handleGlobalError(
                        message = exceptionTextProvider.getOutOfNetworkErrorMessage(),
                        isReportable = false
                    )
                )
            }
        )
    }
}
