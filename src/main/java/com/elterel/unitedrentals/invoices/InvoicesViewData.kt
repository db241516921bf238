/*
 * Defines the sealed set of states for the invoices screen. Open and Closed successes carry
 * Compose snapshot lists of items. Error exposes its reportable error through CommonViewData,
 * three failure cases wrap a permission code or an exception, and Loading is a single shared
 * object.
 */
package com.elterel.unitedrentals.invoices

import androidx.compose.runtime.snapshots.SnapshotStateList
import com.elterel.unitedrentals.common.viewdata.ReportableErrorViewData
import com.elterel.unitedrentals.entities.exception.UrException
import com.elterel.unitedrentals.entities.permission.PermissionErrorCode
import com.elterel.unitedrentals.invoices.viewdata.CommonViewData

sealed class InvoicesViewData : CommonViewData() {
    sealed class Success : InvoicesViewData() {
        data class Open(val invoices: SnapshotStateList<InvoiceListItem>) : Success()
        data class Closed(val invoices: SnapshotStateList<InvoiceListItem>) : Success()
    }

    data class Error(
        val reportableErrorViewData: ReportableErrorViewData,
        val errorTitle: String? = null,
        val errorMessage: String? = null
    ) : InvoicesViewData() {
        /**
         * Error is the only case in this hierarchy that overrides commonReportableError; it
         * returns the same object passed to the constructor.
         */
        override val commonReportableError: ReportableErrorViewData
            get() = reportableErrorViewData
    }

    data class NoInvoiceViewPermissionError(val reason: PermissionErrorCode) : InvoicesViewData()
    data class LoadException(val exception: Throwable) : InvoicesViewData()
    data class DalForbiddenError(val exception: UrException) : InvoicesViewData()

    object Loading : InvoicesViewData()
}
