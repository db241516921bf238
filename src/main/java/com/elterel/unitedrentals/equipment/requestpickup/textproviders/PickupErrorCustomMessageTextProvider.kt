package com.elterel.unitedrentals.equipment.requestpickup.textproviders

import android.content.Context
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.login.infoDialog.InfoDialogTextProvider

/**
 * Only the cancel label is read from resources. Title, subtitle, accept and link button are all
 * empty strings.
 */
class PickupErrorCustomMessageTextProvider(private val context: Context) : InfoDialogTextProvider {
    override fun getTitle() = ""

    override fun getSubTitle() = ""

    override fun getAccept() = ""

    override fun getCancel() = context.getString(R.string.got_it_label)

    override fun getLinkButton() = ""
}
