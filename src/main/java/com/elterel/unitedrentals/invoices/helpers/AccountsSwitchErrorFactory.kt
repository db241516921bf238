/*
 * Turns an error message into the accounts error view data by having the shared alert helper build
 * a global alert.
 */
package com.elterel.unitedrentals.invoices.helpers

import androidx.lifecycle.MutableLiveData
import com.elterel.unitedrentals.base.error.ErrorHandler
import com.elterel.unitedrentals.common.errors.BaseAlertHelper
import com.elterel.unitedrentals.common.errors.BaseErrorParser
import com.elterel.unitedrentals.equipment.detail.DefaultCommonViewDataErrorFactory
import com.elterel.unitedrentals.invoices.viewdata.AccountsViewData
import com.elterel.unitedrentals.invoices.viewdata.CommonViewData

class AccountsSwitchErrorFactory(
    private val alertHelper: BaseAlertHelper,
    errorHandler: ErrorHandler,
    errorParser: BaseErrorParser,
) : DefaultCommonViewDataErrorFactory(errorHandler, errorParser) {

    override fun createError(
        message: String,
        isReportIssueAvailable: Boolean,
        customTitle: String?,
        customMessage: String?,
        isForSnackBar: Boolean,
        isGeneralError: Boolean,
        event: MutableLiveData<CommonViewData>?,
    ): CommonViewData {
        // Only message and isReportIssueAvailable reach the alert; the custom title and message,
        // both flags and event leave the result unchanged.
        return AccountsViewData.Error(
            alertHelper.handleGlobalError(message, isReportIssueAvailable
            )
        )
    }

}
