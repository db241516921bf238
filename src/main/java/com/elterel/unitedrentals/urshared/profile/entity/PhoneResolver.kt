/*
 * Normalises free-form phone text to the 800-123-4567 form by keeping only its digits.
 */
package com.elterel.unitedrentals.urshared.profile.entity

class PhoneResolver {

    /**
     * Normalize phone format for DAL
     * Erase all non digits characters
     * Format 800-123-4567
     */
    fun resolve(input: String?, padToTenDigits: Boolean = false): String? {
        if (input == null) return null

        val digitsOnly = input.filter { c -> c.isDigit() }

        // With padding, 12345 becomes 0000012345, which formats as 000-001-2345.
        if (digitsOnly.length < 10 && padToTenDigits) {
            return digitsOnly.padStart(10, '0').toDalFormat()
        }

        // Without padding, short input comes back as bare digits and is not formatted.
        if (digitsOnly.length < 10) {
            return digitsOnly
        }

        // Longer input keeps only its last ten digits, so 1 (800) 123-4567 drops the leading 1 and
        // gives 800-123-4567.
        return digitsOnly.takeLast(10).toDalFormat()
    }

    private fun String.toDalFormat(): String {
        val area = substring(0, 3)
        val exchange = substring(3, 6)
        val subscriber = substring(6, 10)
        return "$area-$exchange-$subscriber"
    }
}
