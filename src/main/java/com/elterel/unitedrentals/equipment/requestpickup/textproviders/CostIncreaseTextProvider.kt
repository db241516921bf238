/*
 * Supplies the title, message and button labels for the dialog shown when a pickup's price has
 * gone up, reading each one from string resources through the given Context.
 */
package com.elterel.unitedrentals.equipment.requestpickup.textproviders

import android.content.Context
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.login.infoDialog.InfoDialogTextProvider

open class CostIncreaseTextProvider(private val context: Context) : InfoDialogTextProvider {
    override val title: String
        get() = context.getString(R.string.pickup_request_price_increased_alert_title)

    override val subTitle: String
        get() = context.getString(R.string.pickup_request_price_increased_alert_message)

    /**
     * Returns empty text rather than a resource lookup, so this dialog gets no link label.
     */
    override val linkButton: String
        get() = ""

    override val accept: String
        get() = context.getString(R.string.pickup_request_price_increased_alert_more_button)

    override val cancel: String
        get() = context.getString(R.string.got_it)
}
