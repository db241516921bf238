/*
 * Outcome of a profile submission: success carrying the email, or a reportable error.
 */
package com.elterel.unitedrentals.login.confirmProfile

import com.elterel.unitedrentals.login.ReportableErrorData

sealed class ConfirmProfileViewData {
    data class Success(val email: String): ConfirmProfileViewData()
    data class Error(val data: ReportableErrorData): ConfirmProfileViewData()
}
