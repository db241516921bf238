/*
 * Accepts ten-digit phone numbers, either plain or dashed as 3-3-4. It converts plain ones to the
 * dashed form and gives the error message for invalid input.
 */
package com.elterel.unitedrentals.login.shared

import android.content.Context
import com.elterel.unitedrentals.R

open class PhoneValidator(private val context: Context) {
    companion object {
        const val PHONE_REGEX_SIMPLE: String = "^(\\d{10})$"
        const val PHONE_REGEX_DAL: String = "^(\\d{3}-\\d{3}-\\d{4})$"
    }

    private val regexDal: Regex = Regex(PHONE_REGEX_DAL)

    private val regexSimple: Regex = Regex(PHONE_REGEX_SIMPLE)


    open fun validate(phoneNumber: String?): Boolean {
        // Null or empty counts as valid, which leaves the phone field optional.
        if (phoneNumber.isNullOrEmpty()) return true
        return regexDal.matches(phoneNumber) || regexSimple.matches(phoneNumber)
    }

    open fun formatForDAL(phoneNumber: String?): String {
        if (phoneNumber.isNullOrEmpty()) return ""

        if (regexDal.matches(phoneNumber)) return phoneNumber

        // For example, 5551234567 becomes 555-123-4567, and an already dashed number is returned
        // unchanged above.
        if (regexSimple.matches(phoneNumber)) {
            val firstPart = phoneNumber.substring(0, 3)
            val middlePart = phoneNumber.substring(3, 6)
            val lastPart = phoneNumber.substring(6)
            return String.format("$firstPart-$middlePart-$lastPart")
        }

        // Anything else, such as 555.123.4567 or nine digits, yields an empty string.
        return ""
    }

    open fun getMessage(valid : Boolean): String? {
        // Null for a valid number lets a caller clear a shown error.
        if(valid) return null
        return context.resources.getString(R.string.provide_correct_phone_number)
    }
}
