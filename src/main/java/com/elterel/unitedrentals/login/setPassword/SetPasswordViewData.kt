/*
 * Models the outcomes a set-password screen can receive: a reportable error, a success with the
 * email, terms-acceptance flag and authenticated status, or a password or confirmation check
 * result.
 */
package com.elterel.unitedrentals.login.setPassword

import com.elterel.unitedrentals.login.ReportableErrorData
import com.elterel.unitedrentals.urshared.profile.entity.UserLoginStatus

/**
 * Being sealed, a when over these four subclasses can be exhaustive without an else branch.
 */
sealed class SetPasswordViewData {

    data class Error(
        val data: ReportableErrorData
    ) : SetPasswordViewData()

    data class Success(
        val email: String,
        val showAcceptTerms: Boolean,
        val authenticated: UserLoginStatus.Authenticated
    ) : SetPasswordViewData()

    data class ValidationCheck(
        val result: PasswordValidationResult
    ) : SetPasswordViewData()

    data class ConfirmPasswordValidationCheck(
        val isValid: Boolean,
        val message: String?
    ) : SetPasswordViewData()

}
