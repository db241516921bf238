/*
 * Shows an error title as a short Toast, which goes away on its own, so hideError does nothing.
 */
package com.elterel.unitedrentals.util.errorscreen.helpers

import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.elterel.unitedrentals.core.errors.URPresentableError

class ToastErrorHelper : ErrorHelper {

    override fun showError(activity: FragmentActivity, urPresentableError: URPresentableError) {
        Toast.makeText(activity, urPresentableError.title, Toast.LENGTH_SHORT).show()
    }

    override fun hideError() = Unit
}
