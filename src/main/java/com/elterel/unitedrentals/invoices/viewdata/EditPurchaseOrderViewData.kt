/*
 * Models the outcome of editing a purchase order: Error exposes its reportable error as the common
 * one and has an optional title and message, while Success carries the number.
 */
package com.elterel.unitedrentals.invoices.viewdata

import com.elterel.unitedrentals.common.viewdata.ReportableErrorViewData

sealed class EditPurchaseOrderViewData : CommonViewData() {
    data class Error(
        val reportableErrorViewData: ReportableErrorViewData,
        val errorTitle: String? = null,
        val errorMessage: String? = null
    ) : EditPurchaseOrderViewData() {
        override val commonReportableError = reportableErrorViewData
    }

    data class Success(
        val number: String
    ) : EditPurchaseOrderViewData()
}
