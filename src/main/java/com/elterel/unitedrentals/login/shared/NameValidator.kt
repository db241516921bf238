/*
 * Checks a name against a 20-character limit and supplies the localized required-field and
 * too-long messages. The open class and members can be overridden.
 */
package com.elterel.unitedrentals.login.shared

import android.content.Context
import com.elterel.unitedrentals.R

open class NameValidator(private val context: Context) {
    /**
     * Only length is checked, so an empty name passes and exactly 20 characters is still valid.
     */
    open fun isLengthInvalid(name: String): Boolean =
        name.length > NAME_LIMIT

    open fun getFieldRequiredMessage(): String =
        context.resources.getString(R.string.validator_required_field)

    open fun getLengthMessage(): String =
        context.resources.getString(R.string.text_field_max_chars, NAME_LIMIT)

    companion object {
        private const val NAME_LIMIT = 20
    }
}
