/*
 * Supplies pin-change error strings from Android resources by overriding the base provider's
 * texts. Each string is looked up on every access.
 */
package com.elterel.unitedrentals.eam.errors

import android.content.Context
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.common.errors.ErrorTextProvider

class PinChangesErrorTextProvider(
    context: Context,
) : ErrorTextProvider(context) {
    override val somethingWentWrongText: String get() = context.getString(R.string.activate_pin_error_body)
    override val serverErrorText: String get() = context.resources.getString(R.string.error_message_server_error)
    /**
     * This uses the same resource as somethingWentWrongText, so timeouts and unclassified errors
     * show the same message.
     */
    override val timeoutErrorText: String get() = context.resources.getString(R.string.activate_pin_error_body)
    override val noInternetConnectionErrorText: String get() =
        context.resources.getString(R.string.eam_error_out_of_network_body_try_again)

    fun getPinUnavailableErrorText(): String = context.resources.getString(
        R.string.eam_pin_unavailable_error_title
    )
}
