/*
 * Supplies the United Academy dialog's strings from resources: a title, a subtitle, a dismiss
 * button and a call-us accept button.
 */
package com.elterel.unitedrentals.login.infoDialog

import android.content.Context
import com.elterel.unitedrentals.R

open class UnitedAcademyDialogTextProvider(private var context: Context) : InfoDialogTextProvider {
    override val title: String
        get() = context.resources.getString(R.string.registration_enter_email_united_academy_title)
    override val subTitle: String
        get() = context.resources.getString(R.string.registration_enter_email_united_academy_subtitle)
    /**
     * This link text is empty, so allButtonsVisible always returns false for this dialog's view
     * model.
     */
    override val linkButton: String
        get() = ""
    override val cancel: String
        get() = context.resources.getString(R.string.dismiss)
    override val accept: String
        get() = context.resources.getString(R.string.link_account_alert_call_us)
}
