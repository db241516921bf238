/*
 * Report-error dialog view model. It takes its message and accept-button flag from
 * ReportableErrorData and opens the Medallia error form when feedback is requested.
 */
package com.elterel.unitedrentals.login.infoDialog

import com.elterel.unitedrentals.helpcenter.presenters.MedalliaCallback
import com.elterel.unitedrentals.helpcenter.presenters.MedalliaHelper
import com.elterel.unitedrentals.login.ReportableErrorData

class ReportErrorDialogViewModel(textProvider: ReportErrorDialogTextProvider, private val medalliaHelper: MedalliaHelper): InfoDialogViewModel(textProvider) {
    fun handleFeedbackButtonClicked() {
        // The form id is passed unchanged, and any error reported through the callback goes to
        // handleMedalliaError.
        medalliaHelper.showMedalliaErrorForm("35736", object : MedalliaCallback {
            override fun onError(message: String) {
                handleMedalliaError()
            }
        })
    }

    fun setError(error:ReportableErrorData) {
        subtitle = error.message
        // A false value here also makes allButtonsVisible return false.
        showAcceptButton = error.reportAvailable
    }

    private fun handleMedalliaError() {

    }
}
