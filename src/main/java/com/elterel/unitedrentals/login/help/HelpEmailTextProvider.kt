/*
 * Resolves help email subjects and bodies from string resources. Each method passes its arguments
 * to getString as format arguments in the order given, so that order must match the placeholders
 * in each resource.
 */
package com.elterel.unitedrentals.login.help

import android.content.Context
import com.elterel.unitedrentals.R

class HelpEmailTextProvider(
    private val context: Context
) {

    /**
     * The version name is the only format argument of the generic subject.
     */
    fun getSubject(versionName: String): String {
        return context.getString(R.string.support_alert_email_subject, versionName)
    }

    fun getSubjectForLinkAccount(): String {
        return context.getString(R.string.support_alert_link_rental_account_email_subject)
    }

    fun getBody(androidVersion: String): String {
        return context.getString(
            R.string.support_alert_email_body,
            androidVersion
        )
    }

    fun getSubjectMaintenance(): String {
        return context.getString(R.string.help_email_subject)
    }

    /**
     * Four arguments fill help_email_body in order: name, email, account, then the combined OS and
     * app version text.
     */
    fun getBodyMaintenance(name: String, email: String, account: String, androidVersion: String): String {
        return context.getString(
            R.string.help_email_body,
            name,
            email,
            account,
            androidVersion
        )
    }

    fun getBodyForLinkAccount(profileName: String, email: String, versionName: String): String {
        return context.getString(
            R.string.help_bottom_sheet_email_body_text,
            profileName,
            email,
            versionName
        )
    }
}
