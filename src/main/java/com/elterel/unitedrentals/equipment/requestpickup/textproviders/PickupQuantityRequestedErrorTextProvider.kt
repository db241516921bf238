/*
 * Gives an info dialog the title and message for a pickup quantity error, looking up string
 * resources on every access. The shared got-it label is the cancel text.
 */
package com.elterel.unitedrentals.equipment.requestpickup.textproviders

import android.content.Context
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.login.infoDialog.InfoDialogTextProvider

class PickupQuantityRequestedErrorTextProvider(private val context: Context) : InfoDialogTextProvider {
    override val title get() = context.getString(R.string.equipment_request_pickup_quantity_error_title)

    override val subTitle get() = context.getString(R.string.equipment_request_pickup_quantity_error_message)

    override val accept get() = ""

    override val cancel get() = context.getString(R.string.got_it_label)

    override val linkButton get() = ""
}
