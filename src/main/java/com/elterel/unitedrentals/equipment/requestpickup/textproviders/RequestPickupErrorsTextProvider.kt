/*
 * Overrides the generic error text that the pickup flow inherits.
 */
package com.elterel.unitedrentals.equipment.requestpickup.textproviders

import android.content.Context
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.common.errors.ErrorTextProvider

open class RequestPickupErrorsTextProvider(context: Context) : ErrorTextProvider(context) {
    /**
     * Here context is the property inherited from ErrorTextProvider, because the constructor
     * parameter is only passed on to the superclass.
     */
    override val somethingWentWrongText: String
        get() = context.getString(R.string.error_message_generic)
}
