/*
 * Fills an info dialog's text where only the cancel label comes from a string resource. Title,
 * subtitle, accept and link button return literal empty strings.
 */
package com.elterel.unitedrentals.equipment.requestpickup.textproviders

import android.content.Context
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.login.infoDialog.InfoDialogTextProvider

class PickupErrorCustomMessageTextProvider(private val context: Context) : InfoDialogTextProvider {
    override val title get() = ""

    override val subTitle get() = ""

    override val accept get() = ""

    override val cancel get() = context.getString(R.string.got_it_label)

    override val linkButton get() = ""
}
