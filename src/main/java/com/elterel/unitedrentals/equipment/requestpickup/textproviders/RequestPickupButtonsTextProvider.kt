/*
 * Supplies the four navigation button labels for the pickup request flow through
 * NavigationButtonsTextProvider, with getters that read a string resource from the Context on
 * every access.
 */
package com.elterel.unitedrentals.equipment.requestpickup.textproviders

import android.content.Context
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.NavigationButtonsTextProvider

class RequestPickupButtonsTextProvider(private val context: Context) : NavigationButtonsTextProvider {
    override val nextButtonText: String get() = context.getString(R.string.next)
    override val submitButtonText: String get() = context.getString(R.string.pickup_request_submit_pickup_button)
    override val backButtonText: String get() = context.getString(R.string.back_label)
    override val doneButtonText: String get() = context.getString(R.string.done)
}
