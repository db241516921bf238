package com.elterel.unitedrentals.urshared.region

/** Utility functions for phone number formatting across regions. */
object PhoneUtils {
    /**
     * Cleans a phone number for use in `tel:` URI links.
     * Removes `(0)`, spaces, and hyphens.
     */
    fun toTelFormat(phoneNumber: String): String =
        phoneNumber.replace("(0)", "").replace(" ", "").replace("-", "")
}
