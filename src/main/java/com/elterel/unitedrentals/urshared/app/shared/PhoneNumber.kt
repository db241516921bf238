package com.elterel.unitedrentals.urshared.app.shared

/**
 * Value object representing a phone number.
 *
 * @param raw Raw value (e.g., "5551234567")
 * @param formatted Display format (e.g., "(555) 123-4567")
 */
data class PhoneNumber(
    val raw: String,
    val formatted: String,
) {
    /**
     * Only raw is checked, and formatted is ignored.
     */
    val isEmpty: Boolean get() = raw.isEmpty()
}
