/*
 * Adapts the shared phone-formatter interface to the formatPhoneNumber extension, passing phone
 * and country code through unchanged, nulls included.
 */
package com.elterel.unitedrentals.shared

import com.elterel.unitedrentals.urshared.app.utils.SharedPhoneFormatter
import com.elterel.unitedrentals.util.formatPhoneNumber

class SharedPhoneFormatterImpl : SharedPhoneFormatter {
    override fun formatPhone(
        phone: String?,
        countryCode: String?,
    ): String = phone.formatPhoneNumber(countryCode)
}
