/*
 * Checks that a verification code is present and supplies the required-field message when it is
 * not.
 */
package com.elterel.unitedrentals.login.enterCode

import android.content.Context
import com.elterel.unitedrentals.R

open class VerificationCodeValidator constructor(private val context: Context) {

    open fun validate(string: String?): Boolean {
        return !string.isNullOrEmpty()
    }

    /**
     * Valid input yields null, meaning no message.
     */
    open fun getMessage(valid: Boolean): String? {
        if (!valid) {
            return context.resources.getString(R.string.validator_required_field)
        }
        return null
    }
}
