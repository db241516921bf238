package com.elterel.unitedrentals.equipment.requestpickup.textproviders

import android.content.Context
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.login.infoDialog.InfoDialogTextProvider

/**
 * Each dialog text is read from string resources through the given context when requested, so it
 * follows that context's locale.
 */
open class CostIncreaseTextProvider(private val context: Context) : InfoDialogTextProvider {
    override fun getTitle(): String {
        return context.getString(R.string.pickup_request_price_increased_alert_title)
    }

    override fun getSubTitle(): String {
        return context.getString(R.string.pickup_request_price_increased_alert_message)
    }

    /**
     * This dialog takes no link-button text from resources.
     */
    override fun getLinkButton(): String {
        return ""
    }

    override fun getAccept(): String {
        return context.getString(R.string.pickup_request_price_increased_alert_more_button)
    }

    override fun getCancel(): String {
        return context.getString(R.string.got_it)
    }
}
