/*
 * Builds error view data for the surcharge flow on top of DefaultCommonViewDataErrorFactory,
 * replacing how an error is packaged and which error types count as snackbar errors.
 */
package com.elterel.unitedrentals.invoices.helpers

import androidx.lifecycle.MutableLiveData
import com.elterel.unitedrentals.base.error.ErrorHandler
import com.elterel.unitedrentals.common.errors.BaseAlertHelper
import com.elterel.unitedrentals.common.errors.BaseErrorParser
import com.elterel.unitedrentals.data.base.BaseErrorTypes
import com.elterel.unitedrentals.equipment.detail.DefaultCommonViewDataErrorFactory
import com.elterel.unitedrentals.invoices.payment.SurchargeViewData
import com.elterel.unitedrentals.invoices.viewdata.CommonViewData

class SurchargeErrorFactory(
    private val alertHelper: BaseAlertHelper,
    errorHandler: ErrorHandler,
    errorParser: BaseErrorParser
) : DefaultCommonViewDataErrorFactory(errorHandler, errorParser) {

    /**
     * Builds a SurchargeViewData.Error whose reportable part comes from
     * alertHelper.handleGlobalError, with the optional custom title and message carried over as
     * they are. The isGeneralError and event parameters are accepted but not read here.
     */
    override fun createError(
        message: String,
        isReportIssueAvailable: Boolean,
        customTitle: String?,
        customMessage: String?,
        isForSnackBar: Boolean,
        isGeneralError: Boolean,
        event: MutableLiveData<CommonViewData>?
    ): CommonViewData =
        SurchargeViewData.Error(
            reportableErrorViewData = alertHelper.handleGlobalError(
                message, isReportIssueAvailable, isForSnackBar
            ),
            errorTitle = customTitle,
            errorMessage = customMessage
        )

    /**
     * Server, timeout and network errors are the three types listed for snackbar display.
     */
    override fun errorsForSnackBar(): List<BaseErrorTypes> {
        return listOf(
            BaseErrorTypes.ServerError,
            BaseErrorTypes.TimeoutError,
            BaseErrorTypes.NetworkError
        )
    }
}
