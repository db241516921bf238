/*
 * Models the surcharge result shown for a payment: a loaded surcharge, no surcharge for the chosen
 * payment method, or an error that carries optional title and message text.
 */
package com.elterel.unitedrentals.invoices.payment

import com.elterel.unitedrentals.common.viewdata.ReportableErrorViewData
import com.elterel.unitedrentals.invoices.viewdata.CommonViewData
import com.elterel.unitedrentals.urshared.invoices.entity.creditcard.Surcharge

sealed class SurchargeViewData : CommonViewData() {
    data class SurchargeAvailable(val surcharge: Surcharge) : SurchargeViewData()
    object NoSurchargeAvailable : SurchargeViewData()
    data class Error(
        val reportableErrorViewData: ReportableErrorViewData,
        val errorTitle: String? = null,
        val errorMessage: String? = null
    ) : SurchargeViewData() {
        /**
         * Exposes the wrapped error through the CommonViewData property, which
         * SurchargeViewModel.clearErrorEvent checks.
         */
        override val commonReportableError: ReportableErrorViewData
            get() = reportableErrorViewData
    }
}
