/*
 * Holds a postal address that can be built from nullable inputs through create, rendered as two
 * display lines and trimmed through sanitise. The country is stored but is not part of the
 * two-line text.
 */
package com.elterel.unitedrentals.urshared.transactions.entity

import com.elterel.unitedrentals.urshared.data.sanitaizer.DataSanitiser

data class Address(
    val address1: String,
    val address2: String? = null,
    val city: String,
    val state: String,
    val zip: String,
    val country: String,
) : DataSanitiser<Address> {
    companion object {
        fun create(
            address1: String?,
            address2: String? = null,
            city: String?,
            state: String?,
            zip: String?,
            country: String?,
        ): Address? {
            // A missing required part yields null rather than an Address; only address2 may be
            // absent.
            if (address1 == null || city == null || state == null || zip == null || country == null) {
                return null
            }
            return Address(address1, address2, city, state, zip, country)
        }
    }

    val twoLineComposite: String
        get() {
            return formatAddress(address1, address2, city, state, zip)
        }

    /**
     * Example: "1 Main", "Unit 4", "Springfield", "IL", "62701" gives "1 Main Unit 4\nSpringfield,
     * IL 62701"; a blank city drops the comma.
     */
    private fun formatAddress(street1: String, street2: String?, city: String, state: String, zip: String): String {
        val streetLine = buildString {
            append(street1)
            if (!street2.isNullOrEmpty()) {
                append(" ")
                append(street2)
            }
        }

        val cityStateZipLine = buildString {
            if (city.isNotBlank()) {
                append(city)
                append(", ")
            }
            append(state)
            append(" ")
            append(zip)
        }

        // A blank line is dropped so no stray newline appears, and two blank lines give an empty
        // string.
        return when {
            streetLine.isBlank() && cityStateZipLine.isBlank() -> ""
            streetLine.isBlank() -> cityStateZipLine
            cityStateZipLine.isBlank() -> streetLine
            else -> "$streetLine\n$cityStateZipLine"
        }
    }

    /**
     * Returns a new trimmed copy; a null address2 stays null.
     */
    override fun sanitise(): Address {
        return Address(
            address1.trim(),
            address2?.trim(),
            city.trim(),
            state.trim(),
            zip.trim(),
            country.trim()
        )
    }
}
