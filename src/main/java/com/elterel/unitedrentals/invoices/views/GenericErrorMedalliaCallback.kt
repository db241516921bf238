/*
 * Callback for the error form that toasts the generic error label on the activity when the form
 * reports an error, while close and success fall through to the interface's default handling.
 */
package com.elterel.unitedrentals.invoices.views

import com.elterel.unitedrentals.helpcenter.presenters.MedalliaCallback
import com.elterel.unitedrentals.main.MainActivity
import com.elterel.unitedrentals.util.extensions.toast

public class GenericErrorMedalliaCallback(
    activity: MainActivity,
    genericErrorLabel: String
) : MedalliaCallback {
    private val activity = activity
    private val genericErrorLabel = genericErrorLabel
    override fun onClose() {
        super.onClose()
    }

    override fun onSuccess() {
        super.onSuccess()
    }

    override fun onError(message: String) {
        activity.toast(this@GenericErrorMedalliaCallback.genericErrorLabel)
    }
}
