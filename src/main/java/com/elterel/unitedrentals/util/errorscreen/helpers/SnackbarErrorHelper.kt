/*
 * Shows each error as an indefinite Snackbar over the activity's content view and keeps every
 * Snackbar it shows, so hideError can dismiss them all together.
 */
package com.elterel.unitedrentals.util.errorscreen.helpers

import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.google.android.material.snackbar.Snackbar
import com.elterel.unitedrentals.core.errors.URPresentableError

class SnackbarErrorHelper : ErrorHelper {

    private val activeErrors = ArrayList<Snackbar>()

    override fun showError(activity: FragmentActivity, urPresentableError: URPresentableError) {

        Snackbar.make(
            activity.findViewById(android.R.id.content),
            urPresentableError.title,
            Snackbar.LENGTH_INDEFINITE
        ).setAction(urPresentableError.primaryAction?.actionName,
            { urPresentableError.primaryAction?.onAction?.invoke() }).apply {
            // Removing the text line limit lets long error titles show in full.
            this.view.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)
                .maxLines = Int.MAX_VALUE
            activeErrors.add(this)
        }.show()
    }

    override fun hideError() {
        activeErrors.forEach { it.dismiss() }
        // Clearing the list after dismissing stops old Snackbars from being held or dismissed
        // again on the next call.
        activeErrors.clear()
    }
}
