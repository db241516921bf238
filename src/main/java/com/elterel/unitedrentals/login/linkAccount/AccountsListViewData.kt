/*
 * Sealed outcome of loading accounts: Success carries the list of Account, and Error carries
 * ReportableErrorData for reporting.
 */
package com.elterel.unitedrentals.login.linkAccount

import com.elterel.unitedrentals.login.ReportableErrorData
import com.elterel.unitedrentals.urshared.feature.accounts.entity.Account

sealed class AccountsListViewData() {
    data class Success(val list: List<Account>) : AccountsListViewData()
    data class Error(val data: ReportableErrorData) : AccountsListViewData()
}
