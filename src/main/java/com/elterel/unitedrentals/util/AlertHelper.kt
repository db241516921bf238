package com.elterel.unitedrentals.util

import android.content.Context
import android.view.View
import android.widget.TextView

/**
 * App-wide Alert helper
 */
interface AlertHelper {
    /**
     * Show an alert that production is blocked
     *
     * @param view A View container to attach the AlertView to
     */
    fun showProductionBlocked(view: View?, context: Context)

    /**
     * Remove any AlertView from the viewHierarchy
     */
    fun clearAlerts()

    /**
     * Present an informational TextView explaining the current build environment.
     *
     * @param view A TextView to display info about what environment
     */
    suspend fun handleProductionAlert(view: TextView?)

    /**
     * This is a suspend function returning a Boolean, so callers must run it from a coroutine or
     * another suspend function.
     */
    suspend fun productionInDebugModeCheck(): Boolean

    /**
     * Show an [AlertView] warning
     *
     * @param view A View container to attach the AlertView to
     * @param message The message to show in the AlertView
     */
    fun showErrorAlert(view: View, message: String, timeout: Int? = null)

    /**
     * Show an [AlertView]
     *
     * @param view A View container to attach the AlertView to
     * @param message The message to show in the AlertView
     * @param action The action the view will perform
     */
    fun showAlert(view: View, message: String, action: AlertAction? = null, timeout: Int? = null)
}
