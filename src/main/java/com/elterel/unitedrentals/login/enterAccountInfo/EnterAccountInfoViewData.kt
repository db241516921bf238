/*
 * Outcome of an account-info submission: the account id on success, or reportable error data on
 * failure.
 */
package com.elterel.unitedrentals.login.enterAccountInfo

import com.elterel.unitedrentals.login.ReportableErrorData

sealed class EnterAccountInfoViewData{
    data class Success(val accountId: String): EnterAccountInfoViewData()
    data class Error(val data: ReportableErrorData): EnterAccountInfoViewData()
}
