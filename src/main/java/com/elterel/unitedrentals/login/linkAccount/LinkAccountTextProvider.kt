/*
 * Resolves link-account validation messages from Android string resources, filling the too-long
 * message with a 19-character PIN limit.
 */
package com.elterel.unitedrentals.login.linkAccount

import android.content.Context

import com.elterel.unitedrentals.R

class LinkAccountTextProvider(
    private val context: Context
) {

    fun getFieldRequiredText(): String = context.resources.getString(R.string.validator_required_field)
    fun getPinTooLongText(): String = context.resources.getString(R.string.text_field_max_chars, PIN_LIMIT)

    companion object {
        private const val PIN_LIMIT = 19
    }
}
