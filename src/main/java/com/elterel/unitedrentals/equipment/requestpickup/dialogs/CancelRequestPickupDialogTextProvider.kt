/*
 * Supplies the texts for the cancel-pickup confirmation dialog, reading each string resource from
 * the given context on every property access rather than caching it.
 */
package com.elterel.unitedrentals.equipment.requestpickup.dialogs

import android.content.Context
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.login.infoDialog.InfoDialogTextProvider

class CancelRequestPickupDialogTextProvider(private val context: Context) : InfoDialogTextProvider {

    override val title: String
        get() = context.resources.getString(R.string.cancel_action_dialog_short_title)

    override val subTitle: String
        get() = context.resources.getString(R.string.cancel_action_dialog_long_subtitle)

    override val linkButton: String
        get() = ""

    /**
     * The cancel action gets the yes-button string and accept gets the no-button string.
     */
    override val cancel: String
        get() = context.resources.getString(R.string.cancel_action_dialog_yes_btn)

    override val accept: String
        get() = context.resources.getString(R.string.cancel_action_dialog_no_btn)
}
