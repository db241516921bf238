/*
 * Models the states of a payment-methods screen: closing, loading, a full list, a failure, or a
 * list returned alongside an optional error. Error and PartiallyError override
 * commonReportableError, so code holding only a CommonViewData can reach the error without
 * checking the subtype.
 */
package com.elterel.unitedrentals.invoices.payment

import com.elterel.unitedrentals.common.viewdata.ReportableErrorViewData
import com.elterel.unitedrentals.invoices.viewdata.CommonViewData

sealed class PaymentMethodsViewData : CommonViewData() {
    object Close : PaymentMethodsViewData()
    data class Error(
        val reportableErrorViewData: ReportableErrorViewData,
        val isGeneralError: Boolean = false,
        val errorTitle: String? = null,
        val errorMessage: String? = null
    ) :
        PaymentMethodsViewData() {
        override val commonReportableError: ReportableErrorViewData?
            get() = reportableErrorViewData
    }

    object Loading : PaymentMethodsViewData()
    /**
     * Success is not a data class, so two instances with equal lists are still unequal.
     */
    class Success(
        val list: List<PaymentMethodListItem>,
    ) : PaymentMethodsViewData()

    /**
     * A null paymentMethodsError makes commonReportableError null as well.
     */
    data class PartiallyError(
        val list: List<PaymentMethodListItem>,
        val paymentMethodsError: ReportableErrorViewData? = null
    ) : PaymentMethodsViewData() {
        override val commonReportableError: ReportableErrorViewData?
            get() = paymentMethodsError
    }
}
