/*
 * Models the outcomes reported by the email-entry step: a validation result with an optional
 * message, a success carrying the user's details and flow, or a reportable error.
 */
package com.elterel.unitedrentals.login.enterEmail

import com.elterel.unitedrentals.login.ReportableErrorData

sealed class ModelViewData {
    data class ValidationCheck(
        val isValid: Boolean,
        val message: String?
    ) : ModelViewData()

    data class Success(
        val email: String,
        val name: String,
        val isReturningUser: Boolean,
        val flow: EnterEmailFlow,
        val verificationCode: String = ""
    ) : ModelViewData()

    data class Error(
        val data: ReportableErrorData,
    ) : ModelViewData()
}
