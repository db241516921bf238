/*
 * Supplies the text of the estimated-cost info dialog. Each property calls getString on the held
 * Context whenever it is read, so nothing is cached.
 */
package com.elterel.unitedrentals.equipment.requestpickup.textproviders

import android.content.Context
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.login.infoDialog.InfoDialogTextProvider

class EstimatedCostInfoTextProvider(private val context: Context) : InfoDialogTextProvider {
    override val title: String get() {
        return context.getString(R.string.estimated_cost_info_dialog_title)
    }

    override val subTitle: String get() {
        return context.getString(R.string.estimated_cost_info_dialog_message)
    }

    /**
     * The accept label comes from the dialog's link resource, while cancel reuses the shared
     * got-it label.
     */
    override val accept: String get() {
        return context.getString(R.string.estimated_cost_info_dialog_link)
    }

    override val cancel: String get() {
        return context.getString(R.string.got_it_label)
    }

    override val linkButton: String get() {
        return ""
    }
}
