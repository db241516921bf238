/*
 * Turns login failures into sign-in analytics events. A Throwable is reduced to an error type: an
 * UrException supplies its own, and anything else becomes ErrorType.UNKNOWN. The private ErrorType
 * overload then picks the event. A LoginError skips that step and goes through its own mapping,
 * which sends the same events for the matching server, connection and timeout cases.
 */
package com.elterel.unitedrentals.login.shared

import com.elterel.unitedrentals.entities.exception.login.LoginError
import com.elterel.unitedrentals.urshared.analytics.Analytics
import com.elterel.unitedrentals.urshared.app.error.ErrorType
import com.elterel.unitedrentals.urshared.app.error.UrException
import com.elterel.unitedrentals.util.analytics.AnalyticsHelper

internal class LoginErrorRepositoryImpl(
    private val analytics: Analytics,
    private val analyticsHelper: AnalyticsHelper
) : LoginErrorRepository {

    override fun sendEvent(error: Throwable) {
        // Any exception that is not an UrException, such as an IOException, is reported as
        // UNKNOWN, which ends in failedUnknown.
        if (error is UrException)
            sendEvent(error.errorType)
        else
            sendEvent(ErrorType.UNKNOWN)
    }

    /**
     * Each LoginError case maps to exactly one sign-in event, so two different failures can never
     * fire the same server, connection or timeout event twice.
     */
    override fun sendEvent(errorType: LoginError) {
        when (errorType) {
            LoginError.ServerError -> analytics.signIn.failedServerError()
            LoginError.UnknownError -> analytics.signIn.failedUnknown()
            // Bad credentials use the plain failed event, the same one ErrorType.SESSION_EXPIRED maps to
            // below.
            LoginError.InvalidUserNameOrPassword -> analytics.signIn.failed()
            LoginError.NoInternetConnection -> analytics.signIn.failedNoConnection()
            LoginError.Timeout -> analytics.signIn.timeout()
        }
    }

    private fun sendEvent(errorType: ErrorType) {
        when (errorType) {
            ErrorType.SERVER_ERROR -> analytics.signIn.failedServerError()
            ErrorType.SESSION_EXPIRED -> analytics.signIn.failed()
            ErrorType.NO_INTERNET -> analytics.signIn.failedNoConnection()
            ErrorType.TIMEOUT -> analytics.signIn.timeout()
            else -> {
                analytics.signIn.failedUnknown()
            }
        }
    }


}
