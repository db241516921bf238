/*
 * Formats a possibly null phone string in national style for a region, using US when no region is
 * given. Blank, invalid or unparseable input gives an empty string, or the raw input behind a
 * marker when isDevFlavor() is true.
 */
package com.elterel.unitedrentals.util

import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.elterel.unitedrentals.isDevFlavor

fun String?.formatPhoneNumber(countryCode: String?): String {
    if (this.isNullOrBlank()) {
        return ""
    }
    val code = countryCode ?: "US"
    val phoneUtil = PhoneNumberUtil.getInstance()
    return try {
        val phoneNumber = phoneUtil.parse(this, code)
        if (phoneUtil.isValidNumberForRegion(phoneNumber, code)) {
            val formatted = phoneUtil.format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.NATIONAL)
            // Non-breaking spaces stop the number from wrapping.
            formatted.replace(" ", "\u00A0")
        } else {
            if (isDevFlavor()) "❗$this" else ""
        }
    } catch (e: Exception) {
        if (isDevFlavor()) {
            "❗$this"
        } else {
            ""
        }
    }
}

fun String?.toUsPhoneNumber(): String = formatPhoneNumber("US")
