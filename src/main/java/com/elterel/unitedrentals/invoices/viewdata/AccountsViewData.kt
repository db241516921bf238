/*
 * Models the states of loading accounts: Loading, then Success with the list, LoadException with a
 * UrException, or Error. Only Error overrides commonReportableError, so the other states keep the
 * inherited null.
 */
package com.elterel.unitedrentals.invoices.viewdata

import com.elterel.unitedrentals.common.viewdata.ReportableErrorViewData
import com.elterel.unitedrentals.entities.exception.UrException
import com.elterel.unitedrentals.urshared.feature.accounts.entity.Account

sealed class AccountsViewData : CommonViewData() {
    object Loading : AccountsViewData()

    data class Success(val list: List<Account>) : AccountsViewData()

    data class LoadException(val exception: UrException) : AccountsViewData()

    data class Error(val reportableErrorViewData: ReportableErrorViewData) : AccountsViewData() {
        override val commonReportableError: ReportableErrorViewData?
            get() = reportableErrorViewData
    }
}
