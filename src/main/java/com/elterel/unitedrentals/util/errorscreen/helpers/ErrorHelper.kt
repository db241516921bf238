/*
 * Contract for showing a presentable error inside an activity and removing what was shown.
 */
package com.elterel.unitedrentals.util.errorscreen.helpers

import androidx.fragment.app.FragmentActivity
import com.elterel.unitedrentals.core.errors.URPresentableError

interface ErrorHelper {

    fun showError(activity: FragmentActivity, urPresentableError: URPresentableError)
    fun hideError()
}
