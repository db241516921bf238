/*
 * Represents payment outcomes: success, loading, or error. Only Error overrides
 * commonReportableError, returning its required reportableErrorViewData; the title and message are
 * optional.
 */
package com.elterel.unitedrentals.invoices.payment

import com.elterel.unitedrentals.common.viewdata.ReportableErrorViewData
import com.elterel.unitedrentals.invoices.viewdata.CommonViewData

sealed class PaymentViewData : CommonViewData() {
    object Success : PaymentViewData()
    object Loading : PaymentViewData()
    data class Error(
        val reportableErrorViewData: ReportableErrorViewData,
        val errorTitle: String? = null,
        val errorMessage: String? = null
    ) : PaymentViewData() {
        override val commonReportableError: ReportableErrorViewData?
            get() = reportableErrorViewData

    }
}
