/*
 * Builds alert view data from a caught error by choosing the message text, reportability and
 * action label, then returns the result of alertHelper.handleGlobalError. An UrException gets text
 * chosen by its error type and a reportable flag derived from that type. Any other throwable, or
 * null, gets the generic text. Mapping an UrException of type UNKNOWN also logs its inner
 * exception to the crash report service. Further helpers pull display text out of an exception
 * chain and test for the no-internet type.
 */
package com.elterel.unitedrentals.common.errors

import com.elterel.unitedrentals.common.viewdata.ReportableErrorViewData
import com.elterel.unitedrentals.data.CrashReportService
import com.elterel.unitedrentals.urshared.app.error.ErrorType
import com.elterel.unitedrentals.urshared.app.error.UrException
import com.elterel.unitedrentals.urshared.data.network.DalException

open class KmpErrorMapper(
    private val alertHelper: BaseAlertHelper,
    private val textProvider: ErrorTextProvider,
    private val crashlyticsReportService: CrashReportService
) {

    fun mapReportableErrorViewData(
        exception: Throwable?,
        customMessage: String? = null,
        isReportable: Boolean? = null,
        isForSnackBar: Boolean? = null,
        serverIssueMessage: Boolean = false,
        customActionLabel: String? = null,
        shouldDefaultToTimeoutError: Boolean = false
    ): ReportableErrorViewData {
        return if (exception is UrException) {
            // Unless the caller overrides it, every error type except NO_INTERNET counts as
            // reportable, so a SERVER_ERROR maps to true.
            val reportableError =
                isReportable ?: !listOf(ErrorType.NO_INTERNET).contains(exception.errorType)
            val message = customMessage
                ?: getErrorMessage(
                    exception.errorType,
                    serverIssueMessage,
                    shouldDefaultToTimeoutError
                )
            // Logging happens on every mapping call, so mapping the same UNKNOWN exception twice
            // logs it twice.
            reportUnknownErrorCrashlytics(exception)

            alertHelper.handleGlobalError(
                message = message,
                isReportable = reportableError,
                isForSnackBar = isForSnackBar ?: false,
                actionLabel = customActionLabel ?: textProvider.gotItLabel().uppercase()
            )
        } else {
            // Null and non-UrException throwables are never crash-logged and default to not
            // reportable.
            alertHelper.handleGlobalError(
                message = customMessage ?: textProvider.somethingWentWrongText,
                isReportable = isReportable ?: false,
                isForSnackBar = isForSnackBar ?: false,
                actionLabel = customActionLabel ?: textProvider.gotItLabel().uppercase()
            )
        }
    }

    fun reasonOrMessage(throwable: Throwable?): String? =
        (throwable as? UrException)?.reason ?: throwable?.message

    /**
     * Text comes first from the DAL inner message, then from the inner exception's localized
     * message, then from the throwable's own message.
     */
    fun mapExceptionToMessage(throwable: Throwable?): String? {
        val urException = throwable as? UrException
        val dalException = urException?.innerException as? DalException
        return dalException?.dalInnerMessageText
            ?: urException?.innerException?.localizedMessage
            ?: throwable?.message
    }

    private fun reportUnknownErrorCrashlytics(exception: UrException) {
        if (exception.errorType == ErrorType.UNKNOWN) {
            crashlyticsReportService.logException(exception.innerException)
        }
    }

    fun isNoInternetConnectionIssue(throwable: Throwable) =
        (throwable as? UrException)?.errorType == ErrorType.NO_INTERNET

    /**
     * Branch order decides overlaps: NO_INTERNET wins even when the timeout default is requested,
     * and SERVER_ERROR gets the server text only when serverIssue is true, otherwise falling
     * through to the timeout or generic text.
     */
    private fun getErrorMessage(errorType: ErrorType, serverIssue: Boolean, defaultToTimeout: Boolean = false): String =
        when {
            errorType == ErrorType.NO_INTERNET -> textProvider.noInternetConnectionErrorText
            errorType == ErrorType.PRODUCTION_MODIFICATION_IN_DEBUG_MODE -> textProvider.productionInDebugModeChangeErrorText
            serverIssue && errorType == ErrorType.SERVER_ERROR -> textProvider.serverErrorText
            // The caller may ask for the timeout text in place of the generic one.
            defaultToTimeout -> textProvider.timeoutErrorText
            else -> textProvider.somethingWentWrongText
        }
}
