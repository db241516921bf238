package com.elterel.unitedrentals.equipment.requestpickup.textproviders

import android.content.Context
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.NavigationButtonsTextProvider

/**
 * Supplies the navigation button labels. Each call reads the resource again, so no text is cached.
 */
class RequestPickupButtonsTextProvider(private val context: Context) : NavigationButtonsTextProvider {
    override fun getNextButtonText(): String = context.getString(R.string.next)
    override fun getSubmitButtonText(): String = context.getString(R.string.pickup_request_submit_pickup_button)
    override fun getBackButtonText(): String = context.getString(R.string.back_label)
    override fun getDoneButtonText(): String = context.getString(R.string.done)
}
