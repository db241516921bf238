package com.elterel.unitedrentals.urshared.app.utils

/**
 * Contract for formatting phone numbers consistently.
 */
interface SharedPhoneFormatter {
    /**
     * The country code is passed separately from the raw number, so the format can depend on
     * region.
     */
    fun formatPhone(phone: String?, countryCode: String?): String
}
