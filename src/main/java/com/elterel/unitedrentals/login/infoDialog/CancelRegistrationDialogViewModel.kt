/*
 * Cancel-registration dialog view model that also logs an analytics event when the user accepts.
 */
package com.elterel.unitedrentals.login.infoDialog

import com.elterel.unitedrentals.urshared.analytics.Analytics

class CancelRegistrationDialogViewModel(textProvider: CancelRegistrationDialogTextProvider, private val analytics: Analytics): InfoDialogViewModel(textProvider) {
    override fun onAcceptClicked() {
        // The accept event is posted before the cancellation is logged.
        super.onAcceptClicked()
        analytics.signIn.cancelRegistration()
    }
}
