/*
 * The result of one link attempt: Success, or an Error carrying reportable data for display.
 */
package com.elterel.unitedrentals.login.linkAccount

import com.elterel.unitedrentals.login.ReportableErrorData

sealed class LinkAccountViewData {
    data object Success : LinkAccountViewData()
    data class Error(val data: ReportableErrorData) : LinkAccountViewData()
}
