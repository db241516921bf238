/*
 * Gives an info dialog the title and message for a pickup that was already requested, reading
 * string resources on each access. The cancel text is the shared got-it label.
 */
package com.elterel.unitedrentals.equipment.requestpickup.textproviders

import android.content.Context
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.login.infoDialog.InfoDialogTextProvider

class PickupAlreadyRequestedTextProvider(private val context: Context) : InfoDialogTextProvider {
    override val title get() = context.getString(R.string.equipment_request_pickup_already_requested_error_title)

    override val subTitle get() = context.getString(R.string.equipment_request_pickup_already_requested_error_message)

    override val accept get() = ""

    override val cancel get() = context.getString(R.string.got_it_label)

    override val linkButton get() = ""
}
