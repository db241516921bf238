/*
 * Supplies the report-error dialog's strings: no title and no link button, a default message, and
 * dismiss and report-issue buttons.
 */
package com.elterel.unitedrentals.login.infoDialog

import android.content.Context
import com.elterel.unitedrentals.R

open class ReportErrorDialogTextProvider(private var context: Context) : InfoDialogTextProvider {
    override val title: String
        get() = ""
    /**
     * This is only the default message, because setError in ReportErrorDialogViewModel replaces
     * the copied subtitle.
     */
    override val subTitle: String
        get() = context.resources.getString(R.string.report_error_dialog_subtitle)
    override val linkButton: String
        get() = ""
    override val cancel: String
        get() = context.resources.getString(R.string.dismiss)
    override val accept: String
        get() = context.resources.getString(R.string.report_issue)

}
