/*
 * Supplies the minimum-app-version dialog texts from string resources, looked up on each access
 * rather than stored.
 */
package com.elterel.unitedrentals.login.shared

import android.content.Context

import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.login.infoDialog.InfoDialogTextProvider

class UpdateAppDialogTextProvider(
    private val context: Context
) : InfoDialogTextProvider {
    override val title: String get() = context.resources.getString(R.string.min_app_version_title)
    override val subTitle: String get() = context.resources.getString(R.string.min_app_version_message)
    /**
     * Cancel and link-button texts are returned empty; only the title, subtitle and accept texts
     * come from resources.
     */
    override val cancel: String get() = ""
    override val accept: String get() = context.resources.getString(R.string.min_app_version_update_action)
    override val linkButton: String get() = ""
}
