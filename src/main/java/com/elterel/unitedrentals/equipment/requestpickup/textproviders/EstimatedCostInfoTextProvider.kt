package com.elterel.unitedrentals.equipment.requestpickup.textproviders

import android.content.Context
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.login.infoDialog.InfoDialogTextProvider

/**
 * Every label except the link button is read from a string resource through context. The accept
 * slot carries the link text; cancel uses the shared got-it label.
 */
class EstimatedCostInfoTextProvider(private val context: Context) : InfoDialogTextProvider {
    override fun getTitle(): String {
        return context.getString(R.string.estimated_cost_info_dialog_title)
    }

    override fun getSubTitle(): String {
        return context.getString(R.string.estimated_cost_info_dialog_message)
    }

    override fun getAccept(): String {
        return context.getString(R.string.estimated_cost_info_dialog_link)
    }

    override fun getCancel(): String {
        return context.getString(R.string.got_it_label)
    }

    override fun getLinkButton(): String {
        return ""
    }
}
