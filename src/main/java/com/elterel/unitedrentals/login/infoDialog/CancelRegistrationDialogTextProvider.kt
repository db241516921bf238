/*
 * Supplies the cancel-registration dialog's strings from the same resources that
 * CancelActionDialogTextProvider uses. This class is open, so subclasses can override it.
 */
package com.elterel.unitedrentals.login.infoDialog

import android.content.Context
import com.elterel.unitedrentals.R

open class CancelRegistrationDialogTextProvider(private var context: Context) : InfoDialogTextProvider {
    override val title: String
        get() = context.resources.getString(R.string.link_rental_account_leave_alert_title)
    override val subTitle: String
        get() = context.resources.getString(R.string.link_rental_account_leave_alert_message)
    /**
     * This link text is empty, so allButtonsVisible returns false for this dialog.
     */
    override val linkButton: String
        get() = ""
    override val cancel: String
        get() = context.resources.getString(R.string.stay)
    override val accept: String
        get() = context.resources.getString(R.string.leave)
}
