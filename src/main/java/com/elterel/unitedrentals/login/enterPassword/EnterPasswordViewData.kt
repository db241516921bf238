/*
 * Holds the outcome of a login attempt on the password screen: either the authenticated status, or
 * a reportable error with a flag marking a wrong username or password.
 */
package com.elterel.unitedrentals.login.enterPassword

import com.elterel.unitedrentals.login.ReportableErrorData
import com.elterel.unitedrentals.urshared.profile.entity.UserLoginStatus

sealed class EnterPasswordViewData {
    data class Success(val authenticatedProfile: UserLoginStatus.Authenticated) : EnterPasswordViewData()
    data class Error(
        val data: ReportableErrorData,
        val isInvalidPasswordError: Boolean,
    ) : EnterPasswordViewData()
}
