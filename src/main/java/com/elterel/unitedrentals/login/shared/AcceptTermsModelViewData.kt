package com.elterel.unitedrentals.login.shared

import com.elterel.unitedrentals.login.ReportableErrorData
import com.elterel.unitedrentals.urshared.feature.login.usecase.AuthenticatedUserInitialScreen

/**
 * View data with the result of accepting terms and conditions.
 */
sealed class AcceptTermsModelViewData {
    /**
     * Carries the email given to sendTermsAccept, together with the returned initial screen.
     */
    data class Success(
        val email: String,
        val initialScreen: AuthenticatedUserInitialScreen
    ) : AcceptTermsModelViewData()
    data class Error(val data: ReportableErrorData) : AcceptTermsModelViewData()
}
