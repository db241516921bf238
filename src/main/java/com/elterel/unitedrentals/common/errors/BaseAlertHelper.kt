/*
 * Builds ReportableErrorViewData alerts for global errors in one of two kinds, chosen by
 * handleGlobalError. Report-issue alerts take their label from the report_issue string. They carry
 * a lambda that opens the Medallia error form, shows a generic toast if the form fails and calls
 * the caller's onCloseMedallia when it closes. Dismiss alerts use a custom or default dismiss
 * label with an empty lambda.
 */
package com.elterel.unitedrentals.common.errors

import android.content.Context

import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.common.viewdata.ReportableErrorViewData
import com.elterel.unitedrentals.helpcenter.presenters.MedalliaCallback
import com.elterel.unitedrentals.helpcenter.presenters.MedalliaHelper
import com.elterel.unitedrentals.util.extensions.toast

open class BaseAlertHelper (
    val context: Context,
    val medalliaHelper: MedalliaHelper
) {

    /**
     * isReportable picks the alert kind: report-issue alerts ignore actionLabel, and dismiss
     * alerts ignore onCloseMedallia.
     */
    fun handleGlobalError(
        message: String,
        isReportable: Boolean,
        isForSnackBar: Boolean = true,
        onCloseMedallia: () -> Unit = {},
        actionLabel: String? = null
    ): ReportableErrorViewData = if (isReportable)
        createReportIssueAlert(message, isForSnackBar, onCloseMedallia)
    else createDismissAlert(message, isForSnackBar, actionLabel)

    private fun createReportIssueAlert(
        message: String,
        isForSnackBar: Boolean,
        onCloseMedallia: () -> Unit
    ): ReportableErrorViewData {
        return ReportableErrorViewData(
            message,
            isForSnackBar,
            actionLabel = context.getString(R.string.report_issue),
            isReportable = true
        ) {
            // This lambda is the view data's last constructor argument; building the alert does
            // not open the form.
            medalliaHelper.showMedalliaErrorForm("35736", object : MedalliaCallback {
                override fun onError(message: String) {
                    // The form's own error message is dropped; the user only sees the generic
                    // error text.
                    context.toast(context.getString(R.string.error_message_generic))
                }

                override fun onClose() {
                    // Keeps MedalliaCallback's default close handling, then lets the caller react.
                    super.onClose()
                    onCloseMedallia()
                }
            })
        }
    }

    private fun createDismissAlert(
        message: String,
        isForSnackBar: Boolean,
        customActionLabel: String? = null
    ): ReportableErrorViewData {
        // A null customActionLabel falls back to the localized dismiss text.
        return ReportableErrorViewData(
            message,
            isForSnackBar,
            actionLabel = customActionLabel ?: context.getString(R.string.dismiss),
            isReportable = false
        ) {}
    }
}
