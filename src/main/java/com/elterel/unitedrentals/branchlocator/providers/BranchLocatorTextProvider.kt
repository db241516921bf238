/*
 * Resolves the branch locator's user-visible strings from app resources through the supplied
 * Context, so dialog, status and error text follow the app's current resource configuration.
 */
package com.elterel.unitedrentals.branchlocator.providers

import android.content.Context

import com.elterel.unitedrentals.R

class BranchLocatorTextProvider(private val context: Context) {

    /**
     * Title and two button labels for the dialog about turning device location on.
     */
    fun getLocationTurnOnUserDialogTitle() = context.getString(R.string.location_turn_on_title)
    fun getLocationTurnOnUserDialogButtonOne() = context.getString(R.string.location_turn_on_go_to_settings)
    fun getLocationTurnOnUserDialogButtonTwo() = context.getString(R.string.location_turn_on_dont_use_location)

    /**
     * A second dialog set, which also has body text alongside its title and buttons.
     */
    fun getLocationAddAccessUserDialogTitle() = context.getString(R.string.branch_locator_alert_app_location_off_title)
    fun getLocationAddAccessUserDialogText() = context.getString(R.string.branch_locator_alert_app_location_off_message)
    fun getLocationAddAccessUserDialogButtonOne() = context.getString(R.string.branch_locator_alert_app_location_off_button_priamry)
    fun getLocationAddAccessUserDialogButtonTwo() = context.getString(R.string.branch_locator_alert_app_location_off_button_secondary)

    fun getClosedText(): String = context.getString(R.string.closed)

    /**
     * Going through context.resources returns the same string as context.getString, which
     * delegates to it.
     */
    fun getNoInternetConnectionErrorText(): String = context.resources.getString(R.string.error_message_no_internet)
    fun getDismissText(): String {
        return context.resources.getString(R.string.dismiss)
    }
}
