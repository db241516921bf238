/*
 * Resolves the localized messages used when editing a purchase order from Android string
 * resources, through the held Context, covering server, timeout, offline, general and
 * invalid-format errors.
 */
package com.elterel.unitedrentals.equipment.detail.contract.po

import android.content.Context
import com.elterel.unitedrentals.R

class EditPoErrorTextProvider(private var context: Context) {

    fun getServerErrorText(): String = context.getString(R.string.error_message_server_error)

    fun getTimeoutErrorText(): String = context.getString(R.string.error_message_timeout)

    fun getNoInternetConnectionErrorText(): String = context.getString(R.string.error_message_no_internet)

    fun getDefaultErrorText(): String = context.getString(R.string.error_request_general)

    /**
     * The value fills the resource's format argument, for example 20 for a character limit.
     */
    fun getEditPoMaxLengthWarningMessage(value: Int): String = context.getString(R.string.text_field_max_chars, value)

    fun getInvalidPoFormatErrorText(): String = context.getString(R.string.error_invalid_po_number)
}
