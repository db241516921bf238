/*
 * Shows snackbar alerts inside the view's alert container and keeps each one in activeAlerts until
 * it is dismissed, so that clearAlerts can close them all. showErrorAlert calls showAlert with a
 * report action that opens the injected helper's error form. The production helpers either show
 * the production message as an alert or fall back to a toast when there is no view.
 */
package com.elterel.unitedrentals.util

import android.content.Context
import android.view.View
import android.widget.TextView
import com.fullstory.FS
import com.google.android.material.snackbar.Snackbar
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.helpcenter.presenters.MedalliaCallback
import com.elterel.unitedrentals.helpcenter.presenters.MedalliaHelper
import com.elterel.unitedrentals.urshared.environment.EnvironmentSelector
import com.elterel.unitedrentals.util.extensions.toast

class AlertHelperImpl(
    private val medalliaHelper: MedalliaHelper,
    private val environmentSelector: EnvironmentSelector
) : AlertHelper {

    /**
     * Every alert is added here in showAlert and removed by its own onDismissed callback, so the
     * list holds only alerts still on screen.
     */
    private val activeAlerts = mutableListOf<Snackbar>()

    override fun showAlert(
        view: View,
        message: String,
        action: AlertAction?,
        timeout: Int?
    ) {
        // With no action given, the button only logs; Snackbar dismisses itself when its action is
        // clicked.
        val viewAction = action ?: getDefaultAlertAction(view)
        // A null timeout keeps the alert up until its action is clicked or clearAlerts runs;
        // otherwise the value is passed straight through as the Snackbar duration.
        val duration = timeout ?: Snackbar.LENGTH_INDEFINITE
        // The alert is anchored to the alert_container view found under the given view, not to the
        // view itself.
        val snackBar = Snackbar
            .make(view.findViewById(R.id.alert_container), message, duration)
            .setAction(viewAction.actionText, viewAction.actionOnClick)

        // Listen to dismiss event to remove from active alerts list
        snackBar.addCallback(object : Snackbar.Callback() {
            override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                super.onDismissed(transientBottomBar, event)
                // Removal matches the same Snackbar instance that was added, so an alert dismissed
                // by timeout, swipe or action never stays in the list.
                activeAlerts.remove(transientBottomBar)
            }
        })

        // Add snack bar to active alerts list
        activeAlerts.add(snackBar)

        // Allow the snack bar text to use as many lines as it needs
        val textView =
            snackBar.view.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)
        // Lifting the line cap lets long messages wrap in full instead of being cut off.
        textView.maxLines = Integer.MAX_VALUE
        snackBar.show()
    }

    override fun showErrorAlert(
        view: View,
        message: String,
        timeout: Int?
    ) {
        val context = view.context
        showAlert(
            view,
            message,
            AlertAction(context.getString(R.string.report_issue)) {
                // The fixed landing page id in the companion object selects which form opens.
                medalliaHelper.showMedalliaErrorForm(
                    ERROR_FORM_LANDING_PAGE_ID,
                    object : MedalliaCallback {
                        override fun onError(message: String) {
                            // A failure in the form shows the generic error toast; the callback's
                            // own message is not shown.
                            context.toast(context.getString(R.string.error_message_generic))
                        }
                    })
            },
            timeout
        )
    }

    private fun getDefaultAlertAction(view: View): AlertAction {
        return AlertAction(view.context.getString(R.string.dismiss)) {
            FS.log_i("AlertHelper", "Alert dismissed")
        }
    }

    override fun clearAlerts() {
        // Each dismissal goes through the callback registered in showAlert, which removes that
        // alert from the list.
        if (activeAlerts.size > 0) {
            for (alert in activeAlerts) {
                alert.dismiss()
            }
        }
    }

    override suspend fun handleProductionAlert(view: TextView?) {
        if (view != null) {
            // The check's result is not used here, and the view is hidden whenever it is non-null.
            productionInDebugModeCheck()
            view.visibility = View.GONE
        }
    }

    override fun showProductionBlocked(view: View?, context: Context) {
        if (view != null) {
            showAlert(
                view,
                view.context.getString(R.string.production_alert_message),
            )
        } else {
            // With no view to attach a snackbar to, the same message appears as a toast from the
            // given context.
            context.toast(context.getString(R.string.production_alert_message))

        }
    }

    // The production check never reports true in this build
    override suspend fun productionInDebugModeCheck(): Boolean {
        environmentSelector.getSelected().isProduction
        return false
    }

    companion object {
        private const val ERROR_FORM_LANDING_PAGE_ID = "35736"
    }
}
