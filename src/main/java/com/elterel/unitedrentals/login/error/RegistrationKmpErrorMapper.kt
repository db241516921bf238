/*
 * Turns errors thrown during registration into a ReportableErrorMessage holding display text and
 * whether a report may be offered. A RegistrationError gets text chosen by its type from
 * ErrorMapperTextProvider and is reportable only for REGISTRATION_FAILED. Every other throwable
 * goes through the inherited mapReportableErrorViewData and is then converted. When that mapping
 * yields null, the unknown-error text is used instead.
 */
package com.elterel.unitedrentals.login.error

import com.elterel.unitedrentals.common.errors.BaseAlertHelper
import com.elterel.unitedrentals.common.errors.ErrorTextProvider
import com.elterel.unitedrentals.common.errors.KmpErrorMapper
import com.elterel.unitedrentals.common.viewdata.ReportableErrorViewData
import com.elterel.unitedrentals.data.CrashReportService
import com.elterel.unitedrentals.data.login.ErrorMapperTextProvider
import com.elterel.unitedrentals.entities.exception.login.LoginError
import com.elterel.unitedrentals.errormapper.RegistrationErrorMapper
import com.elterel.unitedrentals.errormapper.ReportableErrorMessage
import com.elterel.unitedrentals.urshared.feature.registration.error.RegistrationError
import com.elterel.unitedrentals.urshared.feature.registration.error.RegistrationErrorType

class RegistrationKmpErrorMapper(
    alertHelper: BaseAlertHelper,
    textProvider: ErrorTextProvider,
    crashlyticsReportService: CrashReportService,
    private val errorMapperTextProvider: ErrorMapperTextProvider
) : KmpErrorMapper(alertHelper, textProvider, crashlyticsReportService),
    RegistrationErrorMapper {

    /**
     * Read from the provider on each access rather than stored.
     */
    override val unknownErrorText: String
        get() = errorMapperTextProvider.getUnknownErrorText()

    /**
     * Of all LoginError values, only UnknownError is reportable.
     */
    override fun isReportAvailable(errorType: LoginError) =
        errorType == LoginError.UnknownError

    private fun isReportAvailable(exception: RegistrationError): Boolean {
        return when (exception.type) {
            RegistrationErrorType.REGISTRATION_FAILED -> true
            else -> false
        }
    }

    /**
     * Function mapping KMP's exceptions.
     */
    override fun map(throwable: Throwable): ReportableErrorMessage {
        if (throwable is RegistrationError) {
            return mapUrRegistrationException(throwable)
        }
        // Non-registration throwables rely on the base class mapping.
        return toReportableErrorMessage(mapReportableErrorViewData(throwable))
    }

    /**
     * Function mapping KMP's own main errors
     */
    private fun mapUrRegistrationException(error: RegistrationError): ReportableErrorMessage {
        return ReportableErrorMessage(
            message = errorMapperTextProvider.getRegistrationErrorTypeText(error.type),
            reportAvailable = isReportAvailable(error)
        )
    }

    /**
     * Null means the base mapping produced nothing, so the unknown-error text is used and a report
     * is always allowed; non-null view data keeps its own message and isReportable flag.
     */
    private fun toReportableErrorMessage(viewData: ReportableErrorViewData?): ReportableErrorMessage {
        return when (viewData) {
            null -> ReportableErrorMessage(
                message = unknownErrorText,
                reportAvailable = true
            )
            else -> ReportableErrorMessage(
                message = viewData.message,
                reportAvailable = viewData.isReportable
            )
        }
    }
}
