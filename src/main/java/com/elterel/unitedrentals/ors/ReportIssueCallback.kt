/*
 * A feedback-form callback whose close and success handlers only defer to the interface defaults,
 * while errors are swallowed.
 */
package com.elterel.unitedrentals.ors

import com.elterel.unitedrentals.helpcenter.presenters.MedalliaCallback

internal class ReportIssueCallback : MedalliaCallback {

    override fun onClose() {
        super.onClose()
    }

    override fun onSuccess() {
        super.onSuccess()
    }

    override fun onError(message: String) {
        // Errors from the feedback form are ignored.
    }
}
