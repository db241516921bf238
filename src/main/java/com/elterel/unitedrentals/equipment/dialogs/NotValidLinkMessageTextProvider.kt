/*
 * Supplies info-dialog text for a deep link whose contract ID matches no contract, reading each
 * string from resources anew on every property access.
 */
package com.elterel.unitedrentals.equipment.dialogs

import android.content.Context
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.login.infoDialog.InfoDialogTextProvider

class NotValidLinkMessageTextProvider(
    private val context: Context
) : InfoDialogTextProvider {
    override val title: String
        get() = context.resources.getString(R.string.deep_link_equipments_list_no_matching_contract_id_alert_title)
    override val subTitle: String
        get() = context.resources.getString(R.string.deep_link_equipments_list_no_matching_contract_id_alert_message)
    override val cancel: String
        get() = context.resources.getString(R.string.got_it)
    /**
     * Accept and link labels are fixed empty strings, unlike the resource-backed title, subtitle
     * and cancel label.
     */
    override val accept: String
        get() = ""
    override val linkButton: String
        get() = ""
}
