/*
 * Supplies the terms-and-conditions dialog's five strings, reading each from string resources
 * through the held Context on every access. InfoDialogViewModel reads them only once, at
 * construction.
 */
package com.elterel.unitedrentals.login.infoDialog

import android.content.Context
import com.elterel.unitedrentals.R

open class AcceptTermsDialogTextProvider(private var context: Context) : InfoDialogTextProvider {
    override val title: String
        get() = context.resources.getString(R.string.registration_terms_and_conditions_title)
    override val subTitle: String
        get() = context.resources.getString(R.string.registration_terms_and_conditions_subtitle)
    /**
     * Unlike the cancel dialogs, this link text is not empty, so allButtonsVisible can return true
     * for this dialog.
     */
    override val linkButton: String
        get() = context.resources.getString(R.string.registration_enter_password_view_terms)
    override val cancel: String
        get() = context.resources.getString(R.string.cancel)
    override val accept: String
        get() = context.resources.getString(R.string.accept)

}
